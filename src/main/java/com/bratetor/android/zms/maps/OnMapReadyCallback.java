package com.bratetor.android.zms.maps;

/**
 * Called once the map of a MapView or MapFragment is ready to be used.
 */
public interface OnMapReadyCallback {

	void onMapReady(ZDCMap map);
}
