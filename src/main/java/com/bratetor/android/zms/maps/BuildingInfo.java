/*
 * Holds one building's indoor-map data as handed to the level picker, and lets one of its levels
 * be activated natively. Every field is set once in the constructor except mapView, which
 * setMapView supplies later. activate reads the map id from that view, so it must be set first, as
 * IndoorLevelPicker does before it wraps each building.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.IndoorLevel;
import com.bratetor.android.zms.maps.model.delegate.IndoorBuildingDelegate;

import java.util.Arrays;
import java.util.List;

final class BuildingInfo implements IndoorBuildingDelegate {
	private MapView mapView;
	private long seqNo = 0;
	private int dispLayer = 0;
	private int defaultLayer = 0;
	private String bldName = "";
	private List<IndoorLevel> indoorLevels;
	private boolean underground = false;
	private boolean within = false;

	public BuildingInfo(long seqNo, int dispLayer, int defaultLayer, String bldName, IndoorLevel[] indoorLevels, boolean underground, boolean within) {
		this.seqNo = seqNo;
		this.dispLayer = dispLayer;
		this.defaultLayer = defaultLayer;
		this.bldName = bldName;
		// Arrays.asList gives a fixed-size list backed by the given array, so getIndoorLevel
		// returns that same list, and add or remove on it throws.
		this.indoorLevels = Arrays.asList(indoorLevels);
		this.underground = underground;
		this.within = within;
	}

	protected final void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void activate(int layer) {
		JniBridge.activateIndoorLevel(mapView.getMapId(), seqNo, layer);
	}

	public final long getSeqNo() {
		return seqNo;
	}

	@Override
	public final int getDispLayer() {
		return dispLayer;
	}

	@Override
	public final int getDefaultLayer() {
		return defaultLayer;
	}

	@Override
	public final String getBldName() {
		return bldName;
	}

	@Override
	public final List<IndoorLevel> getIndoorLevel() {
		return indoorLevels;
	}

	@Override
	public final boolean isUnderground() {
		return underground;
	}

	public final boolean isWithin() {
		return within;
	}
}
