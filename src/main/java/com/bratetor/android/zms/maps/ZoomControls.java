/*
 * A vertical pair of zoom-in and zoom-out image buttons placed in the map's frame. attachMap must
 * run first: it stores the map, builds the buttons and creates the listeners, repeat tasks and
 * drawable holders that every other method uses. A click zooms the camera one step. A long click
 * starts a background thread that posts 0.2 zoom steps until a release, a cancel or a move outside
 * the button clears repeating and joins the thread. Touches are also forwarded to one
 * ButtonTouchListener per button, which holds its normal and focused drawables; saveState and
 * restoreState carry these through a Bundle.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

final class ZoomControls extends LinearLayout {
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	/**
	 * Read by the step runnables through the repeat tasks.
	 */
	MapView mapView;

	/**
	 * Set by the long-click listener and cleared by the touch listener; the repeat thread's loop
	 * polls it.
	 */
	boolean repeating = false;

	/**
	 * Pixels per dp, for example 2.0 at density 2, so 10 * dpUnit gives 20 px margins.
	 */
	private float dpUnit;
	/**
	 * The running repeat thread, or null when none runs.
	 */
	private Thread repeatThread;

	private Runnable zoomInRunnable;
	private Runnable zoomOutRunnable;

	private UiSettings.ButtonTouchListener zoomInImages;
	private UiSettings.ButtonTouchListener zoomOutImages;

	public ZoomControls(final Context context) {
		super(context);
	}

	protected final void attachMap(final MapView map) {
		mapView = map;

		final Resources resources = getResources();
		dpUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

		setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		setOrientation(LinearLayout.VERTICAL);

		// Fills the map with bottom-right gravity, so the buttons stack in the lower right corner
		// 10 dp in from the edges.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, (int) (10 * dpUnit), (int) (10 * dpUnit));
		setLayoutParams(params);

		zoomInButton = new ImageButton(map.getContext());
		zoomInButton.setBackgroundResource(R.drawable.pt1_btn_scale_large);
		zoomOutButton = new ImageButton(map.getContext());
		zoomOutButton.setBackgroundResource(R.drawable.pt1_btn_scale_small);

		// Both buttons share one params object.
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		zoomInButton.setLayoutParams(params);
		zoomOutButton.setLayoutParams(params);

		addView(zoomInButton);
		addView(zoomOutButton);

		// On release or cancel, or on a move outside the button, repetition stops. The flag is
		// cleared first, then join waits for the loop to exit, which can take up to one sleep.
		// Returning false lets click and long-click handling still run. The event is also passed
		// on to swap drawables.
		final OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public final boolean onTouch(final View view, final MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						repeating = false;
						if (repeatThread != null) {
							try {
								repeatThread.join();
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}
							repeatThread = null;
						}
					} else {
						final Rect globalVisibleRect = new Rect();
						view.getGlobalVisibleRect(globalVisibleRect);

						if ((event.getRawX() < globalVisibleRect.left) || (event.getRawX() > globalVisibleRect.right)
								|| (event.getRawY() < globalVisibleRect.top)
								|| (event.getRawY() > globalVisibleRect.bottom)) {
							repeating = false;
							if (repeatThread != null) {
								try {
									repeatThread.join();
								} catch (final InterruptedException e) {
									e.printStackTrace();
								}
								repeatThread = null;
							}
						}
					}
				}
				// Any view that is not the zoom-in button is taken as zoom-out; only the two
				// buttons carry this listener.
				if (view.equals(zoomInButton)) {
					zoomInImages.onTouch(view, event);
				} else {
					zoomOutImages.onTouch(view, event);
				}
				return false;
			}

		};

		zoomInButton.setOnTouchListener(touchListener);
		zoomOutButton.setOnTouchListener(touchListener);

		OnLongClickListener longClickListener = new OnLongClickListener() {

			@Override
			public final boolean onLongClick(final View view) {
				// When the map is not ready, returning false starts nothing and leaves the long
				// press unconsumed.
				if (!mapView.isReady()) {
					return false;
				}

				mapView.flushPendingGestures();

				if (view.equals(zoomInButton)) {
					repeating = true;
					repeatThread = new Thread(zoomInRunnable);
					repeatThread.start();
				} else if (view.equals(zoomOutButton)) {
					repeating = true;
					repeatThread = new Thread(zoomOutRunnable);
					repeatThread.start();
				}

				// Returning true consumes the long press, so the click listener does not also fire
				// on release.
				return true;
			}

		};

		zoomInButton.setOnLongClickListener(longClickListener);
		zoomOutButton.setOnLongClickListener(longClickListener);

		// Created after the listeners that use them; this works because the listeners read these
		// fields only when an event arrives.
		zoomInRunnable = new RepeatZoomInTask(this);
		zoomOutRunnable = new RepeatZoomOutTask(this);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public final void onClick(final View view) {
				if (!mapView.isReady()) {
					return;
				}

				mapView.flushPendingGestures();

				if (view.equals(zoomInButton)) {
					// A single click uses CameraUpdateFactory's zoomIn step; the repeat path uses
					// zoomBy(0.2) instead.
					mapView.moveCamera(CameraUpdateFactory.zoomIn());
				} else if (view.equals(zoomOutButton)) {
					mapView.moveCamera(CameraUpdateFactory.zoomOut());
				}
			}
		};

		zoomInButton.setOnClickListener(clickListener);
		zoomOutButton.setOnClickListener(clickListener);

		// Also created after the touch listener, which reads these holders only when a touch comes
		// in.
		zoomInImages = new UiSettings.ButtonTouchListener();
		zoomInImages.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
				R.drawable.pt1_btn_scale_large));
		zoomInImages.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
				R.drawable.pt1_btn_scale_large_focus));

		zoomOutImages = new UiSettings.ButtonTouchListener();
		zoomOutImages.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
				R.drawable.pt1_btn_scale_small));
		zoomOutImages.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
				R.drawable.pt1_btn_scale_small_focus));
	}

	/**
	 * Expects the four bitmaps that saveState writes under the same keys. Only the normal images
	 * become backgrounds; the focused ones are just stored.
	 */
	final void restoreState(final Bundle state) {
		final Resources resources = mapView.getResources();

		zoomInImages.normalDrawable = new BitmapDrawable(resources, (Bitmap) state.getParcelable("In"));
		zoomInImages.focusedDrawable = new BitmapDrawable(resources, (Bitmap) state.getParcelable("FocusedIn"));
		zoomOutImages.normalDrawable = new BitmapDrawable(resources, (Bitmap) state.getParcelable("Out"));
		zoomOutImages.focusedDrawable = new BitmapDrawable(resources, (Bitmap) state.getParcelable("FocusedOut"));

		zoomInButton.setBackground(zoomInImages.normalDrawable);
		zoomOutButton.setBackground(zoomOutImages.normalDrawable);
	}

	final void saveState(final Bundle state) {
		// The keys must match those in restoreState.
		state.putParcelable("In", zoomInImages.normalDrawable.getBitmap());
		state.putParcelable("FocusedIn", zoomInImages.focusedDrawable.getBitmap());
		state.putParcelable("Out", zoomOutImages.normalDrawable.getBitmap());
		state.putParcelable("FocusedOut", zoomOutImages.focusedDrawable.getBitmap());
	}

	/**
	 * A null bitmap restores the built-in image; the new normal image becomes the background right
	 * away.
	 */
	protected final void setZoomInImage(final Bitmap bitmap) {
		final Resources resources = getResources();
		if (bitmap != null) {
			zoomInImages.normalDrawable = new BitmapDrawable(resources, bitmap);
		} else {
			zoomInImages.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
					R.drawable.pt1_btn_scale_large));
		}

		zoomInButton.setBackground(zoomInImages.normalDrawable);
	}

	/**
	 * Only stored; the button's background is left unchanged.
	 */
	protected final void setZoomInFocusedImage(final Bitmap bitmap) {
		final Resources resources = getResources();
		if (bitmap != null) {
			zoomInImages.focusedDrawable = new BitmapDrawable(resources, bitmap);
		} else {
			zoomInImages.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
					R.drawable.pt1_btn_scale_large_focus));
		}
	}

	protected final void setZoomOutImage(final Bitmap bitmap) {
		final Resources resources = getResources();
		if (bitmap != null) {
			zoomOutImages.normalDrawable = new BitmapDrawable(resources, bitmap);
		} else {
			zoomOutImages.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
					R.drawable.pt1_btn_scale_small));
		}

		zoomOutButton.setBackground(zoomOutImages.normalDrawable);
	}

	/**
	 * Only stored; the button's background is left unchanged.
	 */
	protected final void setZoomOutFocusedImage(final Bitmap bitmap) {
		final Resources resources = getResources();
		if (bitmap != null) {
			zoomOutImages.focusedDrawable = new BitmapDrawable(resources, bitmap);
		} else {
			zoomOutImages.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
					R.drawable.pt1_btn_scale_small_focus));
		}
	}

	/**
	 * When shown with a null margin, the current params stay. Hiding resets to wrap-content params
	 * at the bottom right with 10 dp margins, unlike the match-parent params that attachMap sets.
	 */
	protected final void setPlacement(final int gravity, final UiSettings.Margin margin, final boolean show) {
		if (show) {
			if (margin != null) {
				final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.gravity = gravity;
				params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
				setLayoutParams(params);
			}

			setVisibility(View.VISIBLE);
			bringToFront();
		} else {
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, (int) (10 * dpUnit), (int) (10 * dpUnit));
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			setLayoutParams(params);

			setVisibility(View.INVISIBLE);
		}
	}
}
