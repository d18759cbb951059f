/*
 * Declares the operations on a map polygon: an outer list of points plus holes, each its own point
 * list, with stroke width and color, fill color, z-index, visibility and clickability. remove and
 * isClickable come from MapEntity, equals and hashCode from Object.
 */
package com.bratetor.android.zms.maps.model.delegate;

import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

public interface PolygonDelegate extends MapEntity {
    @Override
    void remove();

    void setHoles(List<? extends List<LatLng>> holes);

    void setVisible(boolean visible);

    void setStrokeWidth(float width);

    void setFillColor(int color);

    List<List<LatLng>> getHoles();

    void setPoints(List<LatLng> points);

    void setClickable(boolean clickable);

    void setStrokeColor(int color);

    List<LatLng> getPoints();

    void setZIndex(int zIndex);

    @Override
    boolean equals(Object other);

    int getFillColor();

    String getId();

    int getStrokeColor();

    float getStrokeWidth();

    int getZIndex();

    @Override
    int hashCode();

    @Override
    boolean isClickable();

    boolean isVisible();
}
