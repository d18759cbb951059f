/*
 * Holds the initial settings for a map (camera, map type and a set of UI and gesture switches) and
 * carries them through a Parcel or builds them from XML attributes. Setters return this so calls
 * chain, and each getter reads back the stored value. Every boolean switch lives in a one-element
 * array, so the parcel code can write it with writeBooleanArray and read it back into the existing
 * array with readBooleanArray. writeToParcel and the Parcel constructor must list the fields in
 * the same order, or values land in the wrong fields.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.bratetor.android.zms.maps.model.CameraPosition;

public final class ZDCMapOptions implements Parcelable {

    /**
     * Required by Parcelable. It rebuilds an instance through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ZDCMapOptions> CREATOR =
            new Parcelable.Creator<ZDCMapOptions>() {

                public final ZDCMapOptions createFromParcel(final Parcel source) {
                    return new ZDCMapOptions(source);
                }

                public final ZDCMapOptions[] newArray(final int count) {
                    return new ZDCMapOptions[count];
                }
            };

    /**
     * Defaults are a camera from an empty builder and an empty map type. Each switch starts true
     * except zOrderOnTop, which matches the defaults createFromAttributes applies.
     */
    private CameraPosition camera = CameraPosition.builder().build();

    private boolean[] compassEnabled = {true};

    private String mapType = "";

    private boolean[] rotateGesturesEnabled = {true};

    private boolean[] scrollGesturesEnabled = {true};

    private boolean[] tiltGesturesEnabled = {true};

    private boolean[] zOrderOnTop = {false};

    private boolean[] zoomControlsEnabled = {true};

    private boolean[] zoomGesturesEnabled = {true};

    public ZDCMapOptions() {
    }

    /**
     * Declared after the constructor but still initialized before any constructor body runs,
     * because Java runs all field initializers first, in textual order.
     */
    private boolean[] scaleBarEnabled = {true};

    private boolean[] centerMarkerEnabled = {true};

    /**
     * Relies on every array already having length one from its initializer. readBooleanArray fills
     * the existing array and fails if the parcel holds a different length.
     */
    private ZDCMapOptions(final Parcel in) {
        // Reads with CameraPosition's class loader so the nested parcelable class can be resolved.
        this.camera = in.readParcelable(CameraPosition.class.getClassLoader());
        in.readBooleanArray(this.compassEnabled);
        this.mapType = in.readString();
        in.readBooleanArray(this.rotateGesturesEnabled);
        in.readBooleanArray(this.scrollGesturesEnabled);
        in.readBooleanArray(this.tiltGesturesEnabled);
        in.readBooleanArray(this.zOrderOnTop);
        in.readBooleanArray(this.zoomControlsEnabled);
        in.readBooleanArray(this.zoomGesturesEnabled);
        in.readBooleanArray(this.scaleBarEnabled);
        in.readBooleanArray(this.centerMarkerEnabled);
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the Parcel constructor's read order: camera, compass,
     * map type, then the rotate, scroll, tilt, z-order, zoom control, zoom gesture, scale bar and
     * center marker switches.
     */
    public final void writeToParcel(final Parcel out, final int flags) {
        out.writeParcelable(this.camera, flags);
        out.writeBooleanArray(this.compassEnabled);
        out.writeString(this.mapType);
        out.writeBooleanArray(this.rotateGesturesEnabled);
        out.writeBooleanArray(this.scrollGesturesEnabled);
        out.writeBooleanArray(this.tiltGesturesEnabled);
        out.writeBooleanArray(this.zOrderOnTop);
        out.writeBooleanArray(this.zoomControlsEnabled);
        out.writeBooleanArray(this.zoomGesturesEnabled);
        out.writeBooleanArray(this.scaleBarEnabled);
        out.writeBooleanArray(this.centerMarkerEnabled);
    }

    /**
     * Stores a CameraPosition built by a builder seeded with the given position, not the argument
     * object itself.
     */
    public final ZDCMapOptions camera(final CameraPosition cameraPosition) {
        this.camera = CameraPosition.builder(cameraPosition).build();
        return this;
    }

    public final ZDCMapOptions compassEnabled(final boolean compassEnabled) {
        this.compassEnabled[0] = compassEnabled;
        return this;
    }

    /**
     * Reads the camera through CameraPosition's own attribute parser, then reads each switch from
     * the styleable array with the same default as its field initializer. A missing mapType
     * becomes an empty string, and the TypedArray is recycled before returning.
     */
    public static ZDCMapOptions createFromAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZDCMapOptions);
        final ZDCMapOptions mapOptions = new ZDCMapOptions();
        mapOptions.camera(CameraPosition.createFromAttributes(context, attrs));
        final String mapType = typedArray.getString(R.styleable.ZDCMapOptions_mapType);
        mapOptions.mapType(mapType == null ? "" : mapType);
        mapOptions.compassEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiCompass, true));
        mapOptions.rotateGesturesEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiRotateGestures, true));
        mapOptions.scrollGesturesEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiScrollGestures, true));
        mapOptions.tiltGesturesEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiTiltGestures, true));
        mapOptions.zoomControlsEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiZoomControls, true));
        mapOptions.zoomGesturesEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiZoomGestures, true));
        mapOptions.zOrderOnTop(typedArray.getBoolean(R.styleable.ZDCMapOptions_zOrderOnTop, false));
        mapOptions.scaleBarEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiScaleBar, true));
        mapOptions.centerMarkerEnabled(typedArray.getBoolean(R.styleable.ZDCMapOptions_uiCenterMarker, true));
        typedArray.recycle();
        return mapOptions;
    }

    public final CameraPosition getCamera() {
        return this.camera;
    }

    /**
     * These getters box the stored value into a Boolean, while the scale bar and center marker
     * getters return a plain boolean.
     */
    public final Boolean getCompassEnabled() {
        return compassEnabled[0];
    }

    public final String getMapType() {
        return this.mapType;
    }

    public final Boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled[0];
    }

    public final Boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled[0];
    }

    public final Boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled[0];
    }

    public final Boolean getZOrderOnTop() {
        return zOrderOnTop[0];
    }

    public final Boolean getZoomControlsEnabled() {
        return zoomControlsEnabled[0];
    }

    public final Boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled[0];
    }

    /**
     * Stores the value as given, including null. Only createFromAttributes replaces a missing
     * value with an empty string.
     */
    public final ZDCMapOptions mapType(final String mapType) {
        this.mapType = mapType;
        return this;
    }

    public final ZDCMapOptions rotateGesturesEnabled(final boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled[0] = rotateGesturesEnabled;
        return this;
    }

    public final ZDCMapOptions scrollGesturesEnabled(final boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled[0] = scrollGesturesEnabled;
        return this;
    }

    public final ZDCMapOptions tiltGesturesEnabled(final boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled[0] = tiltGesturesEnabled;
        return this;
    }

    public final ZDCMapOptions zOrderOnTop(final boolean zOrderOnTop) {
        this.zOrderOnTop[0] = zOrderOnTop;
        return this;
    }

    public final ZDCMapOptions zoomControlsEnabled(final boolean zoomControlsEnabled) {
        this.zoomControlsEnabled[0] = zoomControlsEnabled;
        return this;
    }

    public final ZDCMapOptions zoomGesturesEnabled(final boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled[0] = zoomGesturesEnabled;
        return this;
    }

    public final ZDCMapOptions scaleBarEnabled(final boolean scaleBarEnabled) {
        this.scaleBarEnabled[0] = scaleBarEnabled;
        return this;
    }

    public final boolean getScaleBarEnabled() {
        return this.scaleBarEnabled[0];
    }

    public final ZDCMapOptions centerMarkerEnabled(final boolean centerMarkerEnabled) {
        this.centerMarkerEnabled[0] = centerMarkerEnabled;
        return this;
    }

    public final boolean getCenterMarkerEnabled() {
        return this.centerMarkerEnabled[0];
    }

}
