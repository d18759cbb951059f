/*
 * Builds a compass button that sits over the map: a background drawable with a centered needle
 * image that the map rotates, and a click that resets the camera to north-up with no tilt. attach
 * must run first, since it sets the map reference, the density, the needle view and the drawable
 * holder that every other method dereferences. The normal and focused background bitmaps live in
 * the touch listener's two slots, so the setters, saveState and restoreState all go through that
 * one object. setLayout switches placement between caller-given margins and a top-right default
 * computed from the density.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetor.android.zms.maps.model.CameraPosition;

final class CompassView extends FrameLayout {

    /**
     * Set in attach. It supplies the resources, camera access and readiness check used by the
     * click handler and the setters.
     */
    private MapView mapView;
    private ImageView needleView;
    /**
     * Touch listener that also holds the normal and focused background drawables. The setters and
     * restoreState replace these fields on the same instance that attach installed.
     */
    private UiSettings.ButtonTouchListener drawables;
    /**
     * Set in attach and used by both the default placement there and the hidden placement in
     * setLayout.
     */
    private float density;

    public CompassView(final Context context) {
        super(context);
    }

    protected final void attach(final MapView mapView) {
        this.mapView = mapView;

        final Resources resources = getResources();
        // Pixels per dp. At density 2.625 a 20 dp margin becomes 52 px, and at 0.75 it is 15 px.
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, resources.getDisplayMetrics());

        // The visible background comes straight from the resource. normalDrawable below decodes
        // the same resource separately, so that saveState has a Bitmap to store.
        setBackgroundResource(R.drawable.pt1_compass_bg);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Default placement is top-right with 20 dp margins. setLayout with show false
        // restores the same values; keep the two equal.
        layoutParams.setMargins(0, (int) (density*20), (int) (density*20), 0);
        setLayoutParams(layoutParams);

        // Every path in this class gives the needle a BitmapDrawable background, and saveState
        // relies on that when it casts the background back.
        needleView = new ImageView(this.mapView.getContext());
        needleView.setBackground(new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_needle)
        ));
        final FrameLayout.LayoutParams needleLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        needleLayoutParams.gravity = Gravity.CENTER;
        needleView.setLayoutParams(needleLayoutParams);
        addView(needleView);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks before the map is ready do nothing. Pending gestures are flushed before
                // the position is read, in the same order ZDCMap.moveCamera uses.
                if (mapView.isReady()) {
                    mapView.flushPendingGestures();
                    final CameraPosition position = mapView.getCameraPosition();
                    // Reset the camera to north-up without tilt
                    if (position.bearing != 0.0f || position.tilt != 0.0f) {
                        // The builder is seeded with the current position and only bearing and
                        // tilt are overridden. A camera already at bearing 0 and tilt 0 is not
                        // moved at all.
                        mapView.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(position)
                                .bearing(0.0f).tilt(0.0f).build()));
                    }
                }
            }
        });

        this.drawables = new UiSettings.ButtonTouchListener();
        this.drawables.normalDrawable = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg));
        this.drawables.focusedDrawable = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg_focus));
        this.setOnTouchListener(this.drawables);
    }

    /**
     * Expects a bundle written by saveState, and the three keys must match those there. The
     * focused drawable is only stored, while the normal one is also shown at once.
     */
    final void restoreState(final Bundle savedInstanceState) {
        final Resources resources = mapView.getResources();
        this.drawables.normalDrawable = new BitmapDrawable(resources, (Bitmap)savedInstanceState.getParcelable("CompassBg"));
        this.drawables.focusedDrawable = new BitmapDrawable(resources, (Bitmap)savedInstanceState.getParcelable("FocusedCompassBg"));
        this.setBackground(this.drawables.normalDrawable);
        this.needleView.setBackground(new BitmapDrawable(resources, (Bitmap) savedInstanceState.getParcelable("CompassNeedle")));
    }

    final void saveState(final Bundle outState) {
        // Assumes attach ran. Both stored drawables are BitmapDrawables, because every assignment
        // in this class creates one.
        outState.putParcelable("CompassBg", this.drawables.normalDrawable.getBitmap());
        outState.putParcelable("FocusedCompassBg", this.drawables.focusedDrawable.getBitmap());
        outState.putParcelable("CompassNeedle", ((BitmapDrawable) needleView.getBackground()).getBitmap());
    }

    /**
     * A null bitmap restores the default background resource. Otherwise the given bitmap becomes
     * both the stored normal drawable and the visible background.
     */
    protected final void setCompassBackground(final Bitmap background) {
        final Resources resources = mapView.getResources();
        if (background != null) {
            this.drawables.normalDrawable = new BitmapDrawable(resources, background);
            setBackground(this.drawables.normalDrawable);
        } else {
            this.drawables.normalDrawable = new BitmapDrawable(resources,
                    BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg));
            setBackgroundResource(R.drawable.pt1_compass_bg);
        }
    }

    /**
     * Only updates the stored focused drawable, with null meaning the default focus resource.
     * Nothing is set as the visible background here.
     */
    protected final void setFocusedCompassBackground(final Bitmap focusedBackground) {
        final Resources resources = mapView.getResources();
        if (focusedBackground != null) {
            this.drawables.focusedDrawable = new BitmapDrawable(resources, focusedBackground);
        } else {
            this.drawables.focusedDrawable = new BitmapDrawable(resources,
                    BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg_focus));
        }
    }

    protected final void setCompassNeedle(final Bitmap needle) {
        this.needleView.setBackground(new BitmapDrawable(mapView.getResources(), needle));
    }

    /**
     * Rotation is in degrees and applies to the needle view only, so the background stays fixed.
     */
    protected final void setNeedleRotation(final float rotation) {
        this.needleView.setRotation(rotation);
    }

    /**
     * With show true, the compass is shown and brought to front. A null margins keeps the
     * current layout params. With show false, it returns to the default top-right
     * placement and becomes INVISIBLE, which still occupies layout space.
     */
    protected final void setLayout(final int gravity, final UiSettings.Margin margins, final boolean show) {
        if (show) {
            if (margins != null) {
                // A new params object replaces the old one entirely, so gravity and all four
                // margins come from the arguments, in pixels.
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = gravity;
                layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);
                this.setLayoutParams(layoutParams);
            }
            setVisibility(VISIBLE);
            bringToFront();
        } else {
            // Uses the same values as attach. For example, at density 2 the top and right margins
            // are 40 px.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.setMargins(0, (int) (this.density*20), (int) (this.density*20), 0);
            this.setLayoutParams(layoutParams);
            setVisibility(INVISIBLE);
        }
    }

}
