/*
 * Exposes the public map API as a thin facade over a MapView. Nearly every method forwards to one
 * MapView call, so behavior and validation live there. Shapes, markers, labels and overlays are
 * created through add methods that return the handle MapView gives back, and listeners are
 * registered with one slot per event type. Zoom begin values go straight to the native bridge,
 * keyed by the view's map id. Snapshots are the only local state: a pending task posted to the
 * view's queue. The UIF methods expose MapView's buffer, texture id and draw calls.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.IndoorBuilding;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;

import java.util.List;

public final class ZDCMap {

    /**
     * MAX is a long because 1 << 31 in int arithmetic overflows to -2147483648. The L suffix keeps
     * it at 2147483648.
     */
    public static final int MIN_Z_VALUE = 1 << 10; // 1024
    public static final long MAX_Z_VALUE = 1L << 31; // 2147483648

    /**
     * Fixed integer constants, separate from the adjustable limits that getMinZoomLevel and
     * getMaxZoomLevel read from MapView as doubles.
     */
    public static final int MIN_ZOOM = 2;
    public static final int MAX_ZOOM = 21;

    private final MapView mapView;
    /**
     * Holds the latest snapshot request. Each snapshot call replaces it, and it is cleared by
     * stopSnapshot or when the task runs.
     */
    private Runnable snapshotTask;

    /**
     * Bound to one MapView for its whole life, since the field is final.
     */
    protected ZDCMap(final MapView mapView) {
        this.mapView = mapView;
    }

    public final Circle addCircle(final CircleOptions options) {
        return mapView.addCircle(options);
    }

    public final GroundOverlay addGroundOverlay(final GroundOverlayOptions options) {
        return mapView.addGroundOverlay(options);
    }

    public final Marker addMarker(final MarkerOptions options) {
        return mapView.addMarker(options);
    }

    /**
     * The throws clause tells callers that MapView.addPolygon may reject the options with
     * IllegalArgumentException.
     */
    public final Polygon addPolygon(final PolygonOptions options) throws IllegalArgumentException {
        return mapView.addPolygon(options);
    }

    public final Polyline addPolyline(final PolylineOptions options) {
        return mapView.addPolyline(options);
    }

    public final Label addLabel(final LabelOptions options) {
        return mapView.addLabel(options);
    }

    public final void clear() {
        mapView.clearEntities();
    }

    public final CameraPosition getCameraPosition() {
        return mapView.getCameraPosition();
    }

    /**
     * setMapType passes its argument to MapView as a design file name, and getMapTypeList returns
     * MapView's design file names. Map types in this API are therefore design file names.
     */
    public final String getMapType() { return mapView.getMapType(); }

    public final double getMaxZoomLevel() {
        return mapView.getMaxZoom();
    }

    public final double getMinZoomLevel() {
        return mapView.getMinZoom();
    }

    public final Projection getProjection() {
        return mapView.getProjection();
    }

    public final UiSettings getUiSettings() {
        return mapView.getUiSettings();
    }

    /**
     * Flushes pending gestures before the move. The compass click does the same before its own
     * moveCamera.
     */
    public final void moveCamera(final CameraUpdate update) {
        mapView.flushPendingGestures();
        mapView.moveCamera(update);
    }

    public final void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        mapView.setInfoWindowAdapter(adapter);
    }

    public final void setLocationSource(final LocationSource source) {
        mapView.setLocationSource(source);
    }

    public final void setMapType(final String designFileName) {
        mapView.setDesignFileName(designFileName);
    }

    public final void setMyLocationEnabled(final boolean enable) {
        mapView.setMyLocationEnabled(enable);
    }

    public final boolean getMyLocationEnable() { return mapView.isMyLocationEnabled(); }


    public final void setOnCameraChangeListener(final OnCameraChangeListener listener) {
       mapView.setCameraChangeListener(listener);
    }

    public final void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        mapView.setInfoWindowClickListener(listener);
    }

    public final void setOnMapClickListener(final OnMapClickListener listener) {
        mapView.setMapClickListener(listener);
    }

    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapView.setMapLoadedCallback(callback);
    }

    public final void setOnMapLongClickListener(final OnMapLongClickListener listener) {
        mapView.setMapLongClickListener(listener);
    }

    public final void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        mapView.setMarkerClickListener(listener);
    }

    public final void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        mapView.setMyLocationButtonClickListener(listener);
    }

    public final void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        mapView.setMyLocationChangeListener(listener);
    }

    public final void setOnPolylineClickListener(final OnPolylineClickListener listener) {
        mapView.setPolylineClickListener(listener);
    }

    public final void setOnPolygonClickListener(final OnPolygonClickListener listener) {
        mapView.setPolygonClickListener(listener);
    }

    public final void setOnGroundOverlayClickListener(final OnGroundOverlayClickListener listener) {
        mapView.setGroundOverlayClickListener(listener);
    }

    public final void setOnLabelClickListener(final OnLabelClickListener listener) {
        mapView.setLabelClickListener(listener);
    }

    public final void setOnCircleClickListener(final OnCircleClickListener listener) {
        mapView.setCircleClickListener(listener);
    }

    public final String[] getMapTypeList() { return mapView.getDesignFileNames(); }

    public final boolean setMaxZoomLevel(final double maxZoom) {
        return mapView.setMaxZoom(maxZoom);
    }

    public final boolean setMinZoomLevel(final double minZoom) {
        return mapView.setMinZoom(minZoom);
    }

    /**
     * Unlike most methods here, this pair skips MapView and calls the native bridge directly,
     * passing MapView's map id with the zoom level.
     */
    public final boolean setZoomLevelBeginValue(final int zoomLevel, final int value) {
        return JniBridge.setZoomLevelBeginValue(mapView.getMapId(), zoomLevel, value);
    }

    public final int getZoomLevelBeginValue(final int zoomLevel) {
        return JniBridge.getZoomLevelBeginValue(mapView.getMapId(), zoomLevel);
    }

    public final void setMyLocationIcon(final Bitmap bitmap) { mapView.setMyLocationIcon(bitmap); }

    public final void setAccuracyCircleColor(final int argb) { mapView.setAccuracyColor(argb); }

    public final int getAccuracyCircleColor() { return mapView.getAccuracyColor(); }

    public final void setAccuracyCircleEnable(final boolean enable) { mapView.setAccuracyEnabled(enable); }

    public final boolean getAccuracyCircleEnable() { return mapView.isAccuracyEnabled(); }

    public final void setMovableArea(final LatLngBounds bounds) { mapView.setMovableArea(bounds); }

    public final LatLngBounds getMovableArea() { return mapView.getMovableArea(); }

    public final void setOnOutOfAreaListener(final OnOutOfAreaListener listener) {
        mapView.setOutOfAreaListener(listener);
    }

    public final void setOnErrorOccurredCallback(final OnErrorOccurredCallback callback) {
        mapView.setErrorCallback(callback);
    }

    /**
     * Drawn on the view's queue; stopSnapshot drops one not yet delivered.
     */
    public final void snapshot(final SnapshotReadyCallback callback, final boolean overlayed) {
        // Each call replaces snapshotTask. If two snapshots are requested before the queue runs,
        // the first runnable finds it is no longer current and does nothing, and only the second
        // calls back.
        snapshotTask = new Runnable() {
            @Override
            public void run() {
                // This identity check is what lets stopSnapshot cancel: once the field is null or
                // holds another task, this run exits. Clearing the field before the callback means
                // a snapshot call made inside the callback is not wiped.
                if (snapshotTask == this) {
                    snapshotTask = null;
                    callback.onSnapshotReady(mapView.snapshot(overlayed));
                }
            }
        };
        // View.post runs the task later on the UI thread, so the snapshot is taken and delivered
        // there, not on the caller's thread.
        mapView.post(snapshotTask);
    }

    public final void stopSnapshot() {
        snapshotTask = null;
    }

    /**
     * The four UIF methods forward to MapView's buffer calls with no checks of their own. Width
     * and height pass through unchanged.
     */
    public final void UIF_CreateBuffer(final int width, final int height) {
        mapView.createBuffer(width, height);
    }

    public final int UIF_GetTextureID() {
        return mapView.getTextureId();
    }

    public final int UIF_Draw() {
        return mapView.draw();
    }

    public final void UIF_DeleteBuffer() {
        mapView.deleteBuffer();
    }

    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    /**
     * Package-private, unlike the public listener interfaces, so only code in this package can
     * implement it.
     */
    interface OnIndoorStateChangeListener {

        void onIndoorBuildingFocused();

        void onIndoorLevelActivated(List<Integer> floors, List<IndoorBuilding> buildings);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);
    }

    interface CancelableCallback {

        void onCancel();

        void onFinish();
    }

    public interface OnMapClickListener { void onMapClick(LatLng position); }

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng position); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }

    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    /**
     * The shape click listeners receive a list, so one tap can report several polylines, polygons,
     * overlays, labels or circles at once.
     */
    public interface OnPolylineClickListener { void onPolylineClick(List<Polyline> polylines); }

    public interface OnPolygonClickListener { void onPolygonClick(List<Polygon> polygons); }

    public interface OnGroundOverlayClickListener { void onGroundOverlayClick(List<GroundOverlay> groundOverlays); }

    /**
     * Registered through setOnLabelClickListener, although its method is named onTextClick.
     */
    public interface OnLabelClickListener { void onTextClick(List<Label> labels); }

    public interface OnCircleClickListener { void onCircleClick(List<Circle> circles); }

    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    public interface OnOutOfAreaListener {
        void onOutOfArea(CameraPosition cameraPosition);
    }

}
