package com.bratetor.android.zms.maps.model.delegate;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LatLng;

/**
 * This interface does not extend MapEntity, so it has no getId, visibility or clickable members.
 */
public interface Marker2 {
    void remove();

    void setIcon(Bitmap iconResId);

    void setPosition(LatLng position);

    void setTitle(String title);

    void setDraggable(boolean draggable);

    /**
     * Sets only u. setAnchor sets both, and only u has a getter.
     */
    void setAnchorU(float u);

    void setAnchor(float u, float v);

    boolean isInfoWindowShown();

    void setSnippet(String snippet);

    void setRotation(float rotation);

    void setInfoWindowAnchor(float u, float v);

    void showInfoWindow();

    void setInfoWindowOffset(float x, float y);

    void hideInfoWindow();

    float getAnchorU();

    String getTitle();

    LatLng getPosition();

    float getRotation();

    String getSnippet();

    String getIconName();

    boolean isDraggable();

    @Override
    boolean equals(Object other);

    @Override
    int hashCode();
}
