/*
 * Declares the engine side of a polyline: its points, width, colour, z-index, visibility and tap
 * handling, plus removal and id.
 */
package com.bratetor.android.zms.maps.model.delegate;

import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

/**
 * Uses setWidth and setColor where PolygonDelegate and CircleDelegate use stroke width and stroke color.
 */
public interface PolylineDelegate extends MapEntity {
    @Override
    void remove();

    void setPoints(List<LatLng> points);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setColor(int color);

    List<LatLng> getPoints();

    void setClickable(boolean clickable);

    void setZIndex(int zIndex);

    @Override
    boolean equals(Object other);

    int getColor();

    String getId();

    float getWidth();

    int getZIndex();

    @Override
    int hashCode();

    /**
     * isClickable and remove are restated from MapEntity, and equals and hashCode from Object.
     */
    @Override
    boolean isClickable();

    boolean isVisible();
}
