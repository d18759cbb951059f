/*
 * Holds one polygon on the Java side, keeps the native copy in step, and lets native refuse a
 * shape. The constructor copies the options, treating null point or hole lists as empty, then
 * registers the entity with setPolygon and throws if native refuses it. Changes to the outline or
 * holes go through setUserPolygon with the whole shape and are rolled back if native refuses them.
 * The style setters send one field each under the UUID polygonId.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.delegate.PolygonDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class PolygonEntity implements PolygonDelegate {
    public Polygon polygon;

    /**
     * This UUID is the key for every native call on this polygon.
     */
    private final String polygonId = UUID.randomUUID().toString();
    /**
     * Both lists start empty, so a null list in the options leaves an empty outline or no holes
     * instead of null.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
    private boolean clickable;
    private int fillColor = 0;
    private int strokeColor;
    private float strokeWidth;
    private int zIndex;
    private boolean visible = true;
    private boolean removed = false;
    private final MapView mapView;

    public PolygonEntity(MapView mapView, final PolygonOptions polygonOptions) {
        this.mapView = mapView;

        if (polygonOptions.getPoints() != null) {
            this.points = new ArrayList<LatLng>(polygonOptions.getPoints());
        }
        if (polygonOptions.getHoles() != null) {
            this.holes = new ArrayList<List<LatLng>>(polygonOptions.getHoles());
        }
        this.clickable = polygonOptions.isClickable();
        this.fillColor = polygonOptions.getFillColor();
        this.strokeColor = polygonOptions.getStrokeColor();
        this.strokeWidth = polygonOptions.getStrokeWidth();
        this.zIndex = polygonOptions.getZIndex();
        this.visible = polygonOptions.isVisible();

        // A false result means native rejected the shape, so the constructor throws rather than
        // return an entity native does not hold.
        if (!JniBridge.setPolygon(mapView.getMapId(), this)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void setHoles(List<? extends List<LatLng>> holes) {
        // This is a shallow copy, so the inner point lists stay shared with the caller. The new
        // value is stored before native checks it. If native rejects it, the old value is put
        // back before the exception is thrown, as native keeps its old shape.
        List<List<LatLng>> old = this.holes;
        this.holes = new ArrayList<List<LatLng>>(holes);

        if (!JniBridge.setUserPolygon(mapView.getMapId(), polygonId, getPointsArray(), getHolesArray())) {
            this.holes = old;
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // The points field is also replaced before native's check, and put back if it fails. Each
        // call sends both points and holes, because native takes the whole shape at once.
        List<LatLng> old = this.points;
        this.points = new ArrayList<LatLng>(points);

        if (!JniBridge.setUserPolygon(mapView.getMapId(), polygonId, getPointsArray(), getHolesArray())) {
            this.points = old;
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), polygonId, this.visible);
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        JniBridge.setUserPolyColor(mapView.getMapId(), polygonId, fillColor);
    }

    @Override
    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    public List<List<LatLng>> getHoles() {
        // Only the outer list is copied. The inner hole lists are the same objects held here, so
        // editing one in place changes this entity's data without telling native.
        return new ArrayList<List<LatLng>>(this.holes);
    }

    @Override
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(this.points);
    }

    @Override
    public int getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public int getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // Stroke colour uses setUserLineColor, the same call polylines use for their colour.
        JniBridge.setUserLineColor(mapView.getMapId(), polygonId, strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        JniBridge.setUserLineWidth(mapView.getMapId(), polygonId, this.strokeWidth);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Java side only; no native call is made.
        this.clickable = clickable;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), polygonId, this.zIndex);
    }

    @Override
    public String getId() {
        return polygonId;
    }

    @Override
    public void remove() {
        removed = true;
        mapView.removePolygon(polygonId);
        JniBridge.removePolygon(mapView.getMapId(), polygonId);
    }

    public LatLng[] getPointsArray() {
        return this.points.toArray(new LatLng[this.points.size()]);
    }

    public LatLng[][] getHolesArray() {
        // Builds a jagged array with one row per hole, so holes of 4 and 5 points give rows of
        // length 4 and 5. No holes gives a zero-length outer array, not null.
        LatLng[][] holesArray = new LatLng[this.holes.size()][];
        for (int i = 0; i < this.holes.size(); i++) {
            holesArray[i] = this.holes.get(i).toArray(new LatLng[this.holes.get(i).size()]);
        }
        return holesArray;
    }
}
