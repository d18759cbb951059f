/*
 * Declares the operations on a map label made of icon bitmaps and LabelTextInfo texts at a
 * position, with bearing, draw position, z-index, visibility, clickability and a force flag. It
 * redeclares remove and isClickable from MapEntity and equals and hashCode from Object.
 */
package com.bratetor.android.zms.maps.model.delegate;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

public interface LabelOverlay extends MapEntity {
    @Override
    void remove();

    void setPosition(LatLng position);

    void setIcons(List<Bitmap> icons);

    void setVisible(boolean visible);

    void setBearing(float bearing);

    void setDrawPosition(int drawPosition);

    List<LabelTextInfo> getTexts();

    void setZIndex(int zIndex);

    void setTexts(List<LabelTextInfo> texts);

    void setClickable(boolean clickable);

    void setForce(boolean force);

    @Override
    boolean equals(Object other);

    float getBearing();

    int getDrawPosition();

    String getId();

    LatLng getPosition();

    int getZIndex();

    @Override
    int hashCode();

    @Override
    boolean isClickable();

    boolean isForce();

    boolean isVisible();
}
