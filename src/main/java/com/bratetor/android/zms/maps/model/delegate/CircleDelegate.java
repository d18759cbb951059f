/*
 * Declares the engine side of a circle: centre, radius, stroke, fill, z-index, visibility and tap
 * handling, plus the removal and clickability it shares through MapEntity.
 */
package com.bratetor.android.zms.maps.model.delegate;

import com.bratetor.android.zms.maps.model.LatLng;

public interface CircleDelegate extends MapEntity {
    @Override
    void remove();

    void setRadius(double radius);

    void setStrokeWidth(float width);

    void setFillColor(int color);

    void setCenter(LatLng center);

    void setVisible(boolean visible);

    void setStrokeColor(int color);

    void setClickable(boolean clickable);

    void setZIndex(int zIndex);

    /**
     * equals and hashCode are restated from Object, as remove and isClickable are from MapEntity.
     */
    @Override
    boolean equals(Object other);

    LatLng getCenter();

    int getFillColor();

    String getId();

    double getRadius();

    int getStrokeColor();

    float getStrokeWidth();

    int getZIndex();

    @Override
    int hashCode();

    @Override
    boolean isClickable();

    boolean isVisible();
}
