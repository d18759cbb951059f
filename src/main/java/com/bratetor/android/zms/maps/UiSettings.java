/*
 * Holds the on-map UI preferences for a MapView and owns the overlay widgets built for it: zoom
 * controls, a compass, a my-location button, a scale bar, an indoor level picker and a center
 * marker. The constructor creates and wires the widgets, addViews puts them into the MapView, and
 * applyLayout pushes the current enabled flags, gravities and margins onto them; most public
 * setters change a field and then call applyLayout. Gesture factors, the fling area and the fling
 * speed are only stored here and handed back through getters, while the "play" methods pass
 * straight through to the MapView. saveState and restoreState write and read the same Bundle keys,
 * including the button and marker bitmaps, and let the zoom controls and compass store their own
 * entries in that Bundle.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

/**
 * Settings for the user interface of a ZDCMap. By default, the zoom controls and my-location
 * button are enabled.
 */
public final class UiSettings {
    /**
     * The map the widgets are built for and added to. It also supplies the Context, Resources,
     * readiness and camera used by the my-location click handler.
     */
    private final MapView mapView;

    /**
     * Keeps the my-location button's normal and pressed images. The constructor, restoreState,
     * changeUiType and the two button image setters all write these fields, so touch feedback
     * always uses the latest images.
     */
    private ButtonTouchListener buttonDrawables;

    /**
     * Every flag starts true. applyLayout reads the compass, my-location, zoom controls, scale
     * bar, center marker and indoor picker flags to show or hide widgets; the four gesture flags
     * are only stored, returned and saved by the code here.
     */
    private boolean compassEnabled = true;
    private boolean indoorLevelPickerEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scaleBarEnabled = true;
    private boolean centerMarkerEnabled = true;

    /**
     * Gesture factors start at 1 and are only stored, returned and carried through saveState and
     * restoreState; nothing here applies them.
     */
    private float zoomDoubleTapSlide = 1;
    private float zoomInDoubleTap = 1;
    private float zoomOut2FingerTap = 1;
    /**
     * The constructor overwrites both corners from the display size. The getters return these same
     * Point objects, so a caller that edits a returned Point changes the stored bounds.
     */
    private Point flingAreaMin = new Point();
    private Point flingAreaMax = new Point();
    private float flingSpeed = 1;

    /**
     * Each gravity starts at 0 and each margin at null until a position setter or restoreState
     * assigns them. applyLayout passes both to the widget as they are, except that the my-location
     * button keeps its constructor layout while its margin is null.
     */
    private int compassGravity;
    private Margin compassMargin;
    private int myLocationGravity;
    private Margin myLocationMargin;
    private int zoomControlsGravity;
    private Margin zoomControlsMargin;
    private int scaleBarGravity;
    private Margin scaleBarMargin;
    private int indoorLevelPickerGravity;
    private Margin indoorLevelPickerMargin;

    /**
     * Package-private, unlike the other widgets, so classes in the same package can reach the zoom
     * controls directly.
     */
    ZoomControls zoomControls;
    private CompassView compass;
    private ImageButton myLocationButton;
    private ScaleBarView scaleBar;
    private IndoorLevelPicker indoorLevelPicker;

    /**
     * Image laid out at the center of the map frame; its visibility follows centerMarkerEnabled.
     */
    private ImageView centerMarker;

    /**
     * Consulted before the default re-centering on a my-location click; while it is null the
     * default move always runs.
     */
    private ZDCMap.OnMyLocationButtonClickListener myLocationListener = null;

    //UI Design
    public final int BUTTON_TYPE1 = 0;
    /**
     * Together with BUTTON_TYPE1, these are the values changeUiType switches on: 0, 1 and 2 select
     * the pt1, pt2 and pt3 image sets. Any other value changes no images but still reapplies the
     * layout.
     */
    public final int BUTTON_TYPE2 = 1;
    public final int BUTTON_TYPE3 = 2;

    /**
     * Builds and configures every overlay widget but does not add any to the MapView; addViews
     * must run afterwards for them to appear. The display size read here seeds the default fling
     * bounds.
     */
    UiSettings(final MapView mapView) {
        this.mapView = mapView;

        final Context context = this.mapView.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // The default fling area reaches one screen past each edge. On a 1080 x 1920 display the
        // minimum is (-1080, -1920) and the maximum is (2160, 3840).
        flingAreaMin.set(-size.x, -size.y);
        flingAreaMax.set(size.x*2, size.y*2);

        final Resources resources = this.mapView.getResources();
        // The per-dp pixel size. At density 2.75 the 5 dp and 30 dp margins below come out as
        // 13 px and 82 px.
        final float pxBy1dp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());

        zoomControls = new ZoomControls(context);
        // The zoom controls and compass are bound to the map here; the scale bar gets no map
        // binding and only receives values through updateScaleBar.
        zoomControls.attachMap(this.mapView);

        compass = new CompassView(context);
        compass.attach(this.mapView);

        scaleBar = new ScaleBarView(context);

        myLocationButton = new ImageButton(context);
        // Starts with the pt1 GPS image, the same image later stored as the touch listener's
        // normal drawable, so the first touch-up shows no change.
        myLocationButton.setBackgroundResource(R.drawable.pt1_btn_gps_on);
        FrameLayout.LayoutParams myLocationLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        myLocationLayout.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The default position is 5 dp from the left and 30 dp from the bottom.
        myLocationLayout.setMargins((int) (5 * pxBy1dp), 0, 0, (int) (30 * pxBy1dp));
        myLocationButton.setLayoutParams(myLocationLayout);

        centerMarker = new ImageView(context);
        centerMarker.setBackground(new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_map_center)));
        FrameLayout.LayoutParams centerMarkerLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerMarkerLayout.gravity = Gravity.CENTER;
        centerMarker.setLayoutParams(centerMarkerLayout);

        // The picker is inflated without a parent. Its 100 x 500 size and 10 left margin are raw
        // pixels, unlike the dp-scaled margins of the my-location button.
        indoorLevelPicker = (IndoorLevelPicker) IndoorLevelPicker.inflate(context,
                R.layout.indoor_level_picker, null);
        FrameLayout.LayoutParams indoorLevelPickerLayout = new FrameLayout.LayoutParams(
                100, 500);
        indoorLevelPickerLayout.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        indoorLevelPickerLayout.setMargins(10,  0, 0, 0);
        indoorLevelPicker.setLayoutParams(indoorLevelPickerLayout);
        // A tapped row is turned back into a layer number through its label, and that layer is
        // selected for this map's id on the native side.
        indoorLevelPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                IndoorLevelPicker indoorLevelPicker = (IndoorLevelPicker) parent;
                int actualFloorLevel = indoorLevelPicker.layerForLabel((String) indoorLevelPicker.getItemAtPosition(position));
                JniBridge.selectLayer(mapView.getMapId(), actualFloorLevel);
            }
        });

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clicks that arrive before the map is ready do nothing.
                if (!mapView.isReady()) {
                    return;
                }
                // Pending gestures are flushed before the camera position is read below, so the
                // position used as the base is taken after them.
                mapView.flushPendingGestures();
                // A listener that returns true consumes the click. With no listener, or when it
                // returns false, the default re-centering runs.
                if (UiSettings.this.myLocationListener == null
                        || !UiSettings.this.myLocationListener.onMyLocationButtonClick()) {
                    final Location myLocation = mapView.getMyLocation();
                    // Re-centers only when a location fix exists and my-location is enabled. The
                    // builder starts from the current camera position and only its target is
                    // replaced, so the other camera values are carried over.
                    if (myLocation != null && mapView.isMyLocationEnabled()) {
                        final CameraPosition.Builder position = CameraPosition
                                .builder(mapView.getCameraPosition());
                        position.target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                        final CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position.build());
                        mapView.moveCamera(cu);
                    }
                }
            }
        });

        // Touch feedback swaps the button background between the normal and focused images held in
        // this listener.
        buttonDrawables = new ButtonTouchListener();
        buttonDrawables.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_on));
        buttonDrawables.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_focus));
        // The touch listener returns false, so the click listener set above still receives the
        // click.
        myLocationButton.setOnTouchListener(buttonDrawables);
    }

    /**
     * Adding order sets stacking order: later views are drawn above earlier ones, so the center
     * marker sits on top until applyLayout brings the my-location button to the front.
     */
    final void addViews() {
        mapView.addView(zoomControls);
        mapView.addView(compass);
        mapView.addView(myLocationButton);
        mapView.addView(scaleBar);
        mapView.addView(indoorLevelPicker);
        mapView.addView(centerMarker);
    }

    /**
     * Replaces any earlier listener; passing null brings back the default click behaviour.
     */
    final void setMyLocationButtonClickListener(final ZDCMap.OnMyLocationButtonClickListener listener) {
        this.myLocationListener = listener;
    }

    /**
     * Must read the same keys that saveState writes. A missing key reads as false, 0 or null by
     * Bundle rules, so a Bundle not filled by saveState turns every flag off and clears the
     * margins. Nothing here calls applyLayout, so the widgets keep their old placement until it
     * runs.
     */
    final void restoreState(final Bundle savedInstanceState) {
        this.compassEnabled = savedInstanceState.getBoolean("isCompassEnabled");
        this.indoorLevelPickerEnabled = savedInstanceState.getBoolean("isIndoorLevelPickerEnabled");
        this.myLocationButtonEnabled = savedInstanceState.getBoolean("isMyLocationButtonEnabled");
        this.rotateGesturesEnabled = savedInstanceState.getBoolean("isRotateGesturesEnabled");
        this.scrollGesturesEnabled = savedInstanceState.getBoolean("isScrollGesturesEnabled");
        this.tiltGesturesEnabled = savedInstanceState.getBoolean("isTiltGesturesEnabled");
        this.zoomControlsEnabled = savedInstanceState.getBoolean("isZoomControlsEnabled");
        this.zoomGesturesEnabled = savedInstanceState.getBoolean("isZoomGesturesEnabled");
        this.scaleBarEnabled = savedInstanceState.getBoolean("isScaleBarEnable");
        this.centerMarkerEnabled = savedInstanceState.getBoolean("isCenterMarkerEnable");

        this.zoomDoubleTapSlide = savedInstanceState.getFloat("ZoomDoubleTapSlide");
        this.zoomInDoubleTap = savedInstanceState.getFloat("ZoomInDoubleTap");
        this.zoomOut2FingerTap = savedInstanceState.getFloat("ZoomOut2FingerTap");
        // The restored Points replace the fields rather than being copied into them, so Points
        // returned earlier by getFlingAreaMin or getFlingAreaMax are no longer the stored ones.
        this.flingAreaMin = savedInstanceState.getParcelable("FlingAreaMin");
        this.flingAreaMax = savedInstanceState.getParcelable("FlingAreaMax");
        this.flingSpeed = savedInstanceState.getFloat("FlingSpeed");

        this.compassGravity = savedInstanceState.getInt("ComGravity");
        this.compassMargin =  savedInstanceState.getParcelable("ComMargin");
        this.myLocationGravity = savedInstanceState.getInt("MyGravity");
        this.myLocationMargin = savedInstanceState.getParcelable("MyMargin");
        this.zoomControlsGravity = savedInstanceState.getInt("ZoGravity");
        this.zoomControlsMargin = savedInstanceState.getParcelable("ZoMargin");
        this.scaleBarGravity = savedInstanceState.getInt("ScGravity");
        this.scaleBarMargin = savedInstanceState.getParcelable("ScMargin");
        this.indoorLevelPickerGravity = savedInstanceState.getInt("InGravity");
        this.indoorLevelPickerMargin = savedInstanceState.getParcelable("InMargin");

        // The zoom controls and compass read their own entries from the same Bundle.
        this.zoomControls.restoreState(savedInstanceState);
        this.compass.restoreState(savedInstanceState);
        // The button images come back as bitmaps and are wrapped again. The background is reset to
        // the normal image, dropping any pressed look.
        this.buttonDrawables.normalDrawable = new BitmapDrawable(mapView.getResources(), (Bitmap) savedInstanceState.getParcelable("MyLocationBtn"));
        this.buttonDrawables.focusedDrawable = new BitmapDrawable(mapView.getResources(), (Bitmap) savedInstanceState.getParcelable("FocusedMyLocationBtn"));
        this.myLocationButton.setBackground(buttonDrawables.normalDrawable);
        this.centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), (Bitmap) savedInstanceState.getParcelable("centerMarker")));
    }

    /**
     * The counterpart of restoreState; any key added here needs the matching read there. The
     * widget bitmaps themselves are stored in the Bundle, not resource ids.
     */
    final void saveState(final Bundle outState) {
        outState.putBoolean("isCompassEnabled", this.compassEnabled);
        outState.putBoolean("isIndoorLevelPickerEnabled", this.indoorLevelPickerEnabled);
        outState.putBoolean("isMyLocationButtonEnabled", this.myLocationButtonEnabled);
        outState.putBoolean("isRotateGesturesEnabled", this.rotateGesturesEnabled);
        outState.putBoolean("isScrollGesturesEnabled", this.scrollGesturesEnabled);
        outState.putBoolean("isTiltGesturesEnabled", this.tiltGesturesEnabled);
        outState.putBoolean("isZoomControlsEnabled", this.zoomControlsEnabled);
        outState.putBoolean("isZoomGesturesEnabled", this.zoomGesturesEnabled);
        outState.putBoolean("isScaleBarEnable", this.scaleBarEnabled);
        outState.putBoolean("isCenterMarkerEnable", this.centerMarkerEnabled);

        outState.putFloat("ZoomDoubleTapSlide", zoomDoubleTapSlide);
        outState.putFloat("ZoomInDoubleTap", zoomInDoubleTap);
        outState.putFloat("ZoomOut2FingerTap", zoomOut2FingerTap);
        outState.putParcelable("FlingAreaMin", flingAreaMin);
        outState.putParcelable("FlingAreaMax", flingAreaMax);
        outState.putFloat("FlingSpeed", flingSpeed);

        outState.putInt("ComGravity", compassGravity);
        outState.putParcelable("ComMargin", compassMargin);
        outState.putInt("MyGravity", myLocationGravity);
        outState.putParcelable("MyMargin", myLocationMargin);
        outState.putInt("ZoGravity", zoomControlsGravity);
        outState.putParcelable("ZoMargin", zoomControlsMargin);
        outState.putInt("ScGravity", scaleBarGravity);
        outState.putParcelable("ScMargin", scaleBarMargin);
        outState.putInt("InGravity", indoorLevelPickerGravity);
        outState.putParcelable("InMargin", indoorLevelPickerMargin);

        this.zoomControls.saveState(outState);
        this.compass.saveState(outState);
        // Both drawables are always set, since every assignment in this class creates a new
        // BitmapDrawable.
        outState.putParcelable("MyLocationBtn", this.buttonDrawables.normalDrawable.getBitmap());
        outState.putParcelable("FocusedMyLocationBtn", this.buttonDrawables.focusedDrawable.getBitmap());
        // The cast holds because each place in this class that sets the center marker background
        // uses a BitmapDrawable.
        outState.putParcelable("centerMarker", ((BitmapDrawable) this.centerMarker.getBackground()).getBitmap());
    }

    /**
     * The bearing goes to the compass needle unchanged.
     */
    final void setCompassRotation(final float newBearing) {
        compass.setNeedleRotation(newBearing);
    }

    /**
     * The scale bar receives the current enabled flag along with the scale value.
     */
    final void updateScaleBar(final double metersPerDp) {
        scaleBar.setMetersPerPixel(metersPerDp, isScaleBarEnable());
    }

    /**
     * Passes indoorLevelPickerEnabled as stored; the mapView.isIndoorEnabled check is applied only
     * in applyLayout.
     */
    final void setIndoorLevels(final int[] layers, final int[] floors, final int dispLayer, final BuildingInfo[] buildings) {
        indoorLevelPicker.updateFloorLevel(layers, floors, dispLayer, indoorLevelPickerEnabled, buildings);
    }

    /**
     * Applies the stored placement and enabled flag to every widget. Hidden widgets are set to
     * INVISIBLE, not GONE, so they keep their place in the layout.
     */
    final void applyLayout() {
        if (zoomControls != null) {
            zoomControls.setPlacement(zoomControlsGravity, zoomControlsMargin, isZoomControlsEnabled());
        }

        if (compass != null) {
            compass.setLayout(compassGravity, compassMargin, isCompassEnabled());
        }

        if (myLocationButton != null) {
            if (isMyLocationButtonEnabled()) {
                // With no margin set, the button keeps the constructor's bottom-left layout at 5
                // dp and 30 dp. Once a margin exists, a fresh layout with the stored gravity and
                // pixel margins replaces it.
                if (myLocationMargin != null) {
                    FrameLayout.LayoutParams myLocationLayout = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    myLocationLayout.gravity = myLocationGravity;
                    myLocationLayout.setMargins(myLocationMargin.left, myLocationMargin.top, myLocationMargin.right, myLocationMargin.bottom);
                    myLocationButton.setLayoutParams(myLocationLayout);
                }
                myLocationButton.setVisibility(View.VISIBLE);
                // Raising the button keeps it above the center marker, which was added to the map
                // after it.
                myLocationButton.bringToFront();
            } else {
                myLocationButton.setVisibility(View.INVISIBLE);
            }
        }

        // When the marker is shown, the my-location button is raised again, because the marker was
        // added last and would otherwise be drawn over it.
        if (centerMarkerEnabled) {
            centerMarker.setVisibility(View.VISIBLE);
            myLocationButton.bringToFront();
        } else {
            centerMarker.setVisibility(View.INVISIBLE);
        }

        scaleBar.setPlacement(scaleBarGravity, scaleBarMargin, isScaleBarEnable());

        // The indoor picker is forced off while indoor display is disabled on the map, whatever
        // indoorLevelPickerEnabled says.
        if (mapView.isIndoorEnabled()) {
            indoorLevelPicker.applyLayout(indoorLevelPickerGravity, indoorLevelPickerMargin, indoorLevelPickerEnabled);
        } else {
            indoorLevelPicker.applyLayout(indoorLevelPickerGravity, indoorLevelPickerMargin, false);
        }
    }

    /**
     * Returns whether the compass is enabled.
     */
    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    /**
     * Returns whether the my-location button is enabled.
     */
    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    /**
     * Returns whether rotate gestures are enabled.
     */
    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    /**
     * Returns whether scroll gestures are enabled.
     */
    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    /**
     * Returns whether tilt gestures are enabled.
     */
    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    /**
     * Returns whether zoom controls are enabled.
     */
    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    /**
     * Returns whether all zoom gestures are enabled.
     */
    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    /**
     * Sets the preference for whether all gestures should be enabled or disabled. Disabling all
     * gestures overrides any previous calls to
     * {@link #setRotateGesturesEnabled},
     * {@link #setScrollGesturesEnabled},
     * {@link #setTiltGesturesEnabled}, and
     * {@link #setZoomGesturesEnabled}.
     */
    public void setAllGesturesEnabled(final boolean enabled) {
        // Only writes the four flags; unlike the single-gesture setters, it does not call
        // applyLayout.
        this.rotateGesturesEnabled = enabled;
        this.scrollGesturesEnabled = enabled;
        this.tiltGesturesEnabled = enabled;
        this.zoomGesturesEnabled = enabled;
    }

    /**
     * Sets the preference for whether the compass should be enabled or disabled.
     */
    public void setCompassEnabled(final boolean enabled) {
        // Each widget flag setter calls applyLayout, so the change shows at once.
        compassEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether the my-location button should be enabled or disabled.
     */
    public void setMyLocationButtonEnabled(final boolean enabled) {
        myLocationButtonEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether rotate gestures should be enabled or disabled.
     */
    public void setRotateGesturesEnabled(final boolean enabled) {
        // applyLayout does not read the gesture flags; this call only lays the widgets out again
        // with their current settings.
        rotateGesturesEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether scroll gestures should be enabled or disabled.
     */
    public void setScrollGesturesEnabled(final boolean enabled) {
        scrollGesturesEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether tilt gestures should be enabled or disabled.
     */
    public void setTiltGesturesEnabled(final boolean enabled) {
        tiltGesturesEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether zoom controls should be enabled or disabled.
     */
    public void setZoomControlsEnabled(final boolean enabled) {
        zoomControlsEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for whether all zoom gestures should be enabled or disabled.
     */
    public void setZoomGesturesEnabled(final boolean enabled) {
        zoomGesturesEnabled = enabled;
        applyLayout();
    }

    /**
     * Sets the preference for fractor of zoom what to zoom when double-tap gesture
     */
    public void setZoomDoubleTapSlide(final float fact) {
        // Stored only; no layout refresh follows.
        zoomDoubleTapSlide = fact;
    }

    /**
     * Get the preference for fractor of zoom what to zoom when double-tap gesture
     */
    public float getZoomDoubleTapSlide() {
        return zoomDoubleTapSlide;
    }

    /**
     * Sets the factor what to zoom when double-tap gesture detected
     */
    public void setZoomInDoubleTap(final float zoom) {
        zoomInDoubleTap = zoom;
    }

    /**
     * Get the factor what to zoom when double-tap gesture detected
     */
    public float getZoomInDoubleTap() {
        return zoomInDoubleTap;
    }

    /**
     * Sets the factor what to zoom when two-finger tap gesture detected
     */
    public void setZoomOut2FingerTap(final float zoom) {
        zoomOut2FingerTap = zoom;
    }

    /**
     * Get the factor what to zoom when two-finger tap gesture detected
     */
    public float getZoomOut2FingerTap() {
        return zoomOut2FingerTap;
    }

    /**
     * Sets the range in which the map can fling.
     */
    public void setFlingArea(final int minx, final int maxx, final int miny, final int maxy) {
        // Writes into the existing Point objects, so Points returned earlier by the getters see
        // the change. The arguments come as min x, max x, min y, max y: setFlingArea(0, 500, 10,
        // 800) stores a minimum of (0, 10) and a maximum of (500, 800).
        flingAreaMin.set(minx, miny);
        flingAreaMax.set(maxx, maxy);
    }

    /**
     * Get the minimum corner of the range in which the map can fling.
     */
    public Point getFlingAreaMin() {
        return flingAreaMin;
    }

    /**
     * Get the maximum corner of the range in which the map can fling.
     */
    public Point getFlingAreaMax() {
        return flingAreaMax;
    }

    /**
     * Sets the speed of the map can fling
     */
    public void setFlingSpeed(final float fact) {
        flingSpeed = fact;
    }

    /**
     * Get the speed of the map can fling
     */
    public float getFlingSpeed() {
        return flingSpeed;
    }

    /**
     * Set compass position.
     */
    public void setCompassPosition(final int gravity, final int l, final int t, final int r, final int b) {
        compassGravity = gravity;
        // Each call makes a new Margin, stored as given with no dp conversion here, and
        // applyLayout applies it right away.
        compassMargin = new Margin(l, t, r, b);
        applyLayout();
    }

    /**
     * Set mylocation position.
     */
    public void setMyLocationPosition(final int gravity, final int l, final int t, final int r, final int b) {
        myLocationGravity = gravity;
        // For the my-location button these values reach setMargins directly, so they are pixels.
        myLocationMargin = new Margin(l, t, r, b);
        applyLayout();
    }

    /**
     * Set zoom controls position.
     */
    public void setZoomControlsPosition(final int gravity, final int l, final int t, final int r, final int b) {
        zoomControlsGravity = gravity;
        zoomControlsMargin = new Margin(l, t, r, b);
        applyLayout();
    }

    /**
     * Set scalebar enable.
     */
    public void setScaleBarEnable(final boolean enable) {
        scaleBarEnabled = enable;
        applyLayout();
    }

    /**
     * Get scalebar enable.
     */
    public boolean isScaleBarEnable() {
        return scaleBarEnabled;
    }

    /**
     * Same pattern as the other position setters: store the gravity and margin, then apply the
     * layout.
     */
    public void setScaleBarPosition(final int gravity, final int l, final int t, final int r, final int b) {
        scaleBarGravity = gravity;
        scaleBarMargin = new Margin(l, t, r, b);
        applyLayout();
    }

    /**
     * Set compass image.
     */
    public void setCompassBgImage(final Bitmap bitmap) {
        // Passed to the compass at once, with no layout refresh.
        compass.setCompassBackground(bitmap);
    }

    /**
     * Set compass selected image.
     */
    public void setFocusedCompassBgImage(final Bitmap bitmap) {
        compass.setFocusedCompassBackground(bitmap);
    }

    /**
     * Set compass needle image.
     */
    public void setCompassNeedleImage(final Bitmap bitmap) {
        compass.setCompassNeedle(bitmap);
    }

    /**
     * Set myLocation button image.
     */
    public void setMyLocationBtnImage(final Bitmap bitmap) {
        Resources resources = mapView.getResources();
        // A bitmap becomes both the touch listener's normal image and the current background, so
        // any pressed look is dropped. Null restores the pt1 default image, even if changeUiType
        // chose another design earlier.
        if (bitmap != null) {
            BitmapDrawable btnOn = new BitmapDrawable(resources, bitmap);
            this.buttonDrawables.normalDrawable = btnOn;
            myLocationButton.setBackground(btnOn);
        } else {
            this.buttonDrawables.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_on));
            myLocationButton.setBackgroundResource(R.drawable.pt1_btn_gps_on);
        }
    }

    /**
     * Set selected myLocation button image.
     */
    public void setFocusedMyLocationBtnImage(final Bitmap bitmap) {
        Resources resources = mapView.getResources();
        // Only the touch listener's focused image changes; the button shows it on its next press.
        // Null restores the pt1 focused image.
        if (bitmap != null) {
            BitmapDrawable btnFocus = new BitmapDrawable(resources, bitmap);
            this.buttonDrawables.focusedDrawable = btnFocus;
        } else {
            this.buttonDrawables.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_focus));
        }
    }

    /**
     * Set zoom controls in button image.
     */
    public void setZoomControlsInBtnImage(final Bitmap bitmap) {
        // The zoom controls handle this image themselves; nothing is kept here for saveState.
        zoomControls.setZoomInImage(bitmap);
    }

    /**
     * Set selected zoom controls in button image.
     */
    public void setZoomControlsFocusedInBtnImage(final Bitmap bitmap) {
        zoomControls.setZoomInFocusedImage(bitmap);
    }

    /**
     * Set zoom controls out button image.
     */
    public void setZoomControlsOutBtnImage(final Bitmap bitmap) {
        zoomControls.setZoomOutImage(bitmap);
    }

    /**
     * Set selected zoom controls out button image.
     */
    public void setZoomControlsFocusedOutBtnImage(final Bitmap bitmap) {
        zoomControls.setZoomOutFocusedImage(bitmap);
    }

    /**
     * Set the play amount of rotate gesture.
     */
    public void setPlayOfRotate(final float play) {
        // The play values live in the MapView, not in this class, so saveState does not store
        // them.
        mapView.setRotateSensitivity(play);
    }

    /**
     * Get the play amount of rotate gesture.
     */
    public float getPlayOfRotate() {
        return mapView.getRotateSensitivity();
    }

    /**
     * Set the play amount of zoom gesture.
     */
    public void setPlayOfZoom(final float play) {
        mapView.setZoomSensitivity(play);
    }

    /**
     * Get the play amount of zoom gesture.
     */
    public float getPlayOfZoom() {
        return mapView.getZoomSensitivity();
    }

    /**
     * Set the play amount of scroll gesture.
     */
    public void setPlayOfScroll(final float play) {
        mapView.setScrollSensitivity(play);
    }

    /**
     * Get the play amount of scroll gesture.
     */
    public float getPlayOfScroll() {
        return mapView.getScrollSensitivity();
    }

    /**
     * Set the play amount of horizontal direction of tilt gesture.
     */
    public void setPlayOfTiltX(final float playX) {
        mapView.setTiltSensitivity(playX);
    }

    /**
     * Get the play amount of horizontal direction of tilt gesture.
     */
    public float getPlayOfTiltX() {
        return mapView.getTiltSensitivity();
    }

    /**
     * Set the play amount of vertical direction of tilt gesture.
     */
    public void setPlayOfTiltY(final float playY) {
        // Stored through the MapView's fling sensitivity, which getPlayOfTiltY reads back, so the
        // setter and getter agree.
        mapView.setFlingSensitivity(playY);
    }

    /**
     * Get the play amount of vertical direction of tilt gesture.
     */
    public float getPlayOfTiltY() {
        return mapView.getFlingSensitivity();
    }

    /**
     * Swaps the whole image set at once: my-location button, zoom buttons, compass, the MapView's
     * location icon and the center marker. This overwrites any custom images set earlier through
     * the single image setters, then reapplies the layout.
     */
    public void changeUiType(int design) {
        Resources resources = mapView.getResources();
        switch (design) {
            case BUTTON_TYPE1:
                this.buttonDrawables.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_on));
                this.buttonDrawables.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_gps_focus));
                // The background is set right away, since changing the touch listener's drawables
                // alone would not change the button until the next touch.
                myLocationButton.setBackground(buttonDrawables.normalDrawable);

                zoomControls.setZoomInImage(BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_scale_large));
                zoomControls.setZoomInFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_scale_large_focus));
                zoomControls.setZoomOutImage(BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_scale_small));
                zoomControls.setZoomOutFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt1_btn_scale_small_focus));

                compass.setCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg));
                compass.setFocusedCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_bg_focus));
                compass.setCompassNeedle(BitmapFactory.decodeResource(resources, R.drawable.pt1_compass_needle));

                mapView.setMyLocationIcon(BitmapFactory.decodeResource(resources, R.drawable.pt1_icon_current));

                centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt1_map_center)));


                break;
            case BUTTON_TYPE2:
                this.buttonDrawables.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_gps_on));
                this.buttonDrawables.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_gps_focus));
                myLocationButton.setBackground(buttonDrawables.normalDrawable);

                zoomControls.setZoomInImage(BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_scale_large));
                zoomControls.setZoomInFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_scale_large_focus));
                zoomControls.setZoomOutImage(BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_scale_small));
                zoomControls.setZoomOutFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt2_btn_scale_small_focus));

                compass.setCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt2_compass_bg));
                compass.setFocusedCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt2_compass_bg_focus));
                compass.setCompassNeedle(BitmapFactory.decodeResource(resources, R.drawable.pt2_compass_needle));

                mapView.setMyLocationIcon(BitmapFactory.decodeResource(resources, R.drawable.pt2_icon_current));

                centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt2_map_center)));

                break;
            case BUTTON_TYPE3:
                this.buttonDrawables.normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_gps_on));
                this.buttonDrawables.focusedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_gps_focus));
                myLocationButton.setBackground(buttonDrawables.normalDrawable);

                zoomControls.setZoomInImage(BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_scale_large));
                zoomControls.setZoomInFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_scale_large_focus));
                zoomControls.setZoomOutImage(BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_scale_small));
                zoomControls.setZoomOutFocusedImage(BitmapFactory.decodeResource(resources, R.drawable.pt3_btn_scale_small_focus));

                compass.setCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt3_compass_bg));
                compass.setFocusedCompassBackground(BitmapFactory.decodeResource(resources, R.drawable.pt3_compass_bg_focus));
                compass.setCompassNeedle(BitmapFactory.decodeResource(resources, R.drawable.pt3_compass_needle));

                mapView.setMyLocationIcon(BitmapFactory.decodeResource(resources, R.drawable.pt3_icon_current));

                centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt3_map_center)));

                break;
        }

        // Runs for every design value, including ones the switch does not match.
        applyLayout();
    }

    /**
     * Set centermarker's enable/disable.
     */
    public void setCenterMarkerEnable(final boolean enable) {
        centerMarkerEnabled = enable;
        // Sets visibility directly instead of going through applyLayout, so the my-location button
        // is not raised here.
        if (centerMarkerEnabled) {
            centerMarker.setVisibility(View.VISIBLE);
        } else {
            centerMarker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Get centermarker's enable/disable.
     */
    public boolean getCenterMarkerEnable() {
        return centerMarkerEnabled;
    }

    /**
     * Set centermarker's image.
     */
    public void setCenterMarkerImage(final Bitmap bitmap) {
        // Null restores the pt1 center image, even when changeUiType selected another design.
        if (bitmap == null) {
            centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt1_map_center)));
        } else {
            centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), bitmap));
        }
    }

    /**
     * Static, so it holds no reference to UiSettings. It shows the focused image on press and the
     * normal image on release. For any other action, such as a move, it reverts to normal once the
     * raw pointer leaves the view's global visible rectangle. It always returns false, so normal
     * click handling still follows.
     */
    static final class ButtonTouchListener implements View.OnTouchListener {
        public BitmapDrawable normalDrawable;
        public BitmapDrawable focusedDrawable;
        @Override
        public final boolean onTouch(final View v, final MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setBackground(this.focusedDrawable);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                v.setBackground(this.normalDrawable);
            } else {
                // any other action: drop the focused look once the pointer leaves the button
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The bounds are inclusive. With left 100 and right 200, a raw x of 200 keeps the
                // focused image and 201 reverts it.
                if ((event.getRawX() < outRect.left) || (event.getRawX() > outRect.right)
                    || (event.getRawY() < outRect.top) || (event.getRawY() > outRect.bottom)) {
                    v.setBackground(this.normalDrawable);
                }
            }
            return false;
        }
    }

    /**
     * Four pixel margins that can be parceled, which lets saveState put them into the Bundle.
     */
    static final class Margin implements Parcelable {
        public int left;
        public int top;
        public int right;
        public int bottom;

        Margin(final int left, final int top, final int right, final int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order left, top, right, bottom must match the read order in the private
            // Parcel constructor, or the values would land in the wrong sides.
            dest.writeInt(left);
            dest.writeInt(top);
            dest.writeInt(right);
            dest.writeInt(bottom);
        }

        /**
         * Android needs this creator so that getParcelable in restoreState can rebuild a Margin
         * from the Bundle.
         */
        public static final Parcelable.Creator<Margin> CREATOR
                = new Parcelable.Creator<Margin>() {
            public Margin createFromParcel(Parcel in) {
                return new Margin(in);
            }

            public Margin[] newArray(int size) {
                return new Margin[size];
            }
        };

        private Margin(Parcel in) {
            left = in.readInt();
            top = in.readInt();
            right = in.readInt();
            bottom = in.readInt();
        }
    }
}
