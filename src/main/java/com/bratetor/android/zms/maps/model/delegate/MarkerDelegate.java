/*
 * Declares the engine side of a marker: position, icon, title and snippet, alpha, rotation,
 * anchors and info-window display, plus removal, id and equality.
 */
package com.bratetor.android.zms.maps.model.delegate;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LatLng;

/**
 * This interface does not extend MapEntity, so it has no clickable members.
 */
public interface MarkerDelegate {
    void remove();

    /**
     * The icon is passed as a Bitmap.
     */
    void setIcon(Bitmap iconResId);

    void setPosition(LatLng position);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setAlpha(float alpha);

    void setAnchor(float u, float v);

    boolean isInfoWindowShown();

    void setSnippet(String snippet);

    void setRotation(float rotation);

    void setInfoWindowAnchor(float u, float v);

    void showInfoWindow();

    void setInfoWindowOffset(float x, float y);

    void hideInfoWindow();

    float getAlpha();

    String getTitle();

    LatLng getPosition();

    float getRotation();

    String getSnippet();

    String getId();

    boolean isVisible();

    /**
     * equals and hashCode are restated from Object here too, as in the shapes that extend
     * MapEntity.
     */
    @Override
    boolean equals(Object other);

    @Override
    int hashCode();
}
