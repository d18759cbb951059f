/*
 * Gives a building's name, its floor levels, its shown and default layers and its underground
 * flag, and activates a layer.
 */
package com.bratetor.android.zms.maps.model.delegate;

import com.bratetor.android.zms.maps.model.IndoorLevel;

import java.util.List;

/**
 * The engine side of an IndoorBuilding.
 */
public interface IndoorBuildingDelegate {

    void activate(int layer);

    int getDispLayer();

    int getDefaultLayer();

    String getBldName();

    List<IndoorLevel> getIndoorLevel();

    boolean isUnderground();
}
