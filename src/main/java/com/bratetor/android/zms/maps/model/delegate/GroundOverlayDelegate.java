/*
 * Declares the operations on a map overlay that shows a bitmap, placed either by a position or by
 * lat/lng bounds and adjusted by bearing, width and height, transparency, z-index, visibility and
 * clickability. It redeclares remove and isClickable from MapEntity and equals and hashCode from
 * Object.
 */
package com.bratetor.android.zms.maps.model.delegate;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

public interface GroundOverlayDelegate extends MapEntity {
    @Override
    void remove();

    void setImage(Bitmap bitmap);

    void setPosition(LatLng location);

    void setBounds(LatLngBounds bounds);

    void setVisible(boolean visible);

    void setBearing(float bearing);

    void setSize(float width, float height);

    void setZIndex(int zIndex);

    float getWidth();

    void setClickable(boolean clickable);

    void setTransparency(float transparency);

    float getHeight();

    /**
     * Sets the width; the height follows the image's aspect ratio.
     */
    void setWidth(float width);

    @Override
    boolean equals(Object other);

    float getBearing();

    LatLngBounds getBounds();

    String getId();

    LatLng getPosition();

    float getTransparency();

    int getZIndex();

    @Override
    int hashCode();

    @Override
    boolean isClickable();

    boolean isVisible();
}
