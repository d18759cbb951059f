package com.bratetor.android.zms.maps.model.delegate;

/**
 * A shape that MapView holds by id: it can be removed and tells whether taps reach it.
 */
public interface MapEntity {

    void remove();

    boolean isClickable();
}
