/*
 * A TextView that replaces its drawing with two passes of its text at x 0 on the baseline: a white
 * 4-pixel stroke, then a black fill on top, which gives outlined text.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

final class OutlinedTextView extends TextView {
	private Paint paint = new Paint();

	public OutlinedTextView(final Context context) {
		super(context);
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		final float textSize = getTextSize();
		final String text = (String) getText();
		final int baseline = getBaseline();

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawText(text, 0, baseline, paint);

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		canvas.drawText(text, 0, baseline, paint);
	}
}
