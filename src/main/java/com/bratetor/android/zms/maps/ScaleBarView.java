/*
 * A scale bar at the map's bottom left whose background width matches a round distance and whose
 * outlined label names that distance. setMetersPerPixel stores the ground resolution and runs
 * update, which picks the longest candidate that fits under 150 dp and sets the width and the
 * label. setPlacement moves the bar or hides it.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

final class ScaleBarView extends FrameLayout {
	private final int barHeight;
	private final OutlinedTextView label;
	private final int padding;
	/**
	 * Candidate lengths in metres, longest first.
	 */
	private final int[] scaleDistances = { 2000000, 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000,
			500, 200, 100, 50, 20, 10, 5, };
	private final int maxWidth;

	private double metersPerPixel = 0.0;

	public ScaleBarView(final Context context) {
		super(context);

		label = new OutlinedTextView(context);
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		label.setVisibility(View.VISIBLE);
		label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(label);

		setBackgroundResource(R.drawable.scale);

		final Resources resources = getResources();

		barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				resources.getDisplayMetrics());

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, barHeight);
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		setLayoutParams(params);

		maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, resources.getDisplayMetrics());
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
	}

	/**
	 * Example with metersPerPixel 10 and maxWidth 300 px: 2000000 gives 200000 px and the lengths
	 * keep shrinking until 2000 gives 200 px, under 300. The label then reads 2km and the width is
	 * 200 plus padding. If even 5 m is too wide, the last entry is used with its computed width.
	 */
	private void update(final boolean show) {
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

		int index;
		for (index = 0; index < scaleDistances.length; ++index) {
			params.width = (int) Math.round(scaleDistances[index] / metersPerPixel);
			if (params.width < maxWidth) {
				break;
			}
		}

		if (index >= scaleDistances.length) {
			index = scaleDistances.length - 1;
		}

		// Integer division: 500 gives "500m" and 2000 gives "2km".
		if (scaleDistances[index] >= 1E3) {
			label.setText(scaleDistances[index] / 1000 + "km");
		} else {
			label.setText(scaleDistances[index] + "m");
		}

		params.width += padding;
		setLayoutParams(params);

		// Only an INVISIBLE bar is revealed; other visibility states are left as they are.
		if (show) {
			if (getVisibility() == View.INVISIBLE) {
				setVisibility(View.VISIBLE);
				bringToFront();
			}
		}
	}

	protected final void setMetersPerPixel(final double mpp, final boolean show) {
		metersPerPixel = mpp;
		update(show);
	}

	protected final void setPlacement(final int gravity, final UiSettings.Margin margin, final boolean show) {
		// With a null margin, the current params are kept and only update and visibility run.
		if (show) {
			if (margin != null) {
				final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, barHeight);
				params.gravity = gravity;
				params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
				setLayoutParams(params);
			}

			update(show);
			setVisibility(View.VISIBLE);
			bringToFront();
		} else {
			setVisibility(View.INVISIBLE);
		}
	}
}
