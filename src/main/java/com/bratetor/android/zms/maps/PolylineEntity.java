/*
 * Holds one polyline on the Java side and mirrors it to native. The constructor copies the options
 * and registers the whole entity with setPolyline. After that, most setters store the value and
 * send that one field under the UUID polylineId. remove drops the line from the MapView first and
 * then from native. None of the native calls used here return a status, so unlike polygons, native
 * cannot refuse a change.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;
import com.bratetor.android.zms.maps.model.delegate.PolylineDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class PolylineEntity implements PolylineDelegate {
    public Polyline polyline;

    private final String polylineId = UUID.randomUUID().toString();
    /**
     * This stays null when the options carry no point list; setPoints replaces it with a copy.
     */
    private List<LatLng> points;
    private boolean clickable;
    private int color;
    private float width;
    private int zIndex;
    private boolean visible;
    private boolean removed = false;
    private final MapView mapView;

    public PolylineEntity(MapView mapView, final PolylineOptions polylineOptions) {
        this.mapView = mapView;

        if (polylineOptions.getPoints() != null) {
            this.points = new ArrayList<LatLng>(polylineOptions.getPoints());
        }
        this.clickable = polylineOptions.isClickable();
        this.color = polylineOptions.getColor();
        this.width = polylineOptions.getWidth();
        this.zIndex = polylineOptions.getZIndex();
        this.visible = polylineOptions.isVisible();

        JniBridge.setPolyline(mapView.getMapId(), this);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // The list is copied and the full point array is sent again, so native always gets the
        // whole line, never a partial update.
        this.points = new ArrayList<LatLng>(points);
        JniBridge.setUserLine(mapView.getMapId(), polylineId, getPointsArray());
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), polylineId, this.visible);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        JniBridge.setUserLineColor(mapView.getMapId(), polylineId, color);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public List<LatLng> getPoints() {
        // Returns a copy, so the caller cannot change the stored points.
        return new ArrayList<LatLng>(points);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Java side only; no native call is made.
        this.clickable = clickable;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        JniBridge.setUserLineWidth(mapView.getMapId(), polylineId, this.width);
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), polylineId, this.zIndex);
    }

    @Override
    public String getId() {
        return polylineId;
    }

    @Override
    public void remove() {
        removed = true;
        mapView.removePolyline(polylineId);
        JniBridge.removePolyline(mapView.getMapId(), polylineId);
    }

    public LatLng[] getPointsArray() {
        // Passing a presized array lets toArray fill it instead of allocating another one.
        return this.points.toArray(new LatLng[this.points.size()]);
    }
}
