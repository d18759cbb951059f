/*
 * Hosts a MapView built from the options given to newInstance and passes the fragment's life-cycle
 * calls on to it. A map callback requested before onCreateView is held in pendingCallback. It is
 * handed to the view as soon as the view is built, before the view's onCreate. The view exists
 * only from onCreateView on, so the destroy and save-state paths check it for null first.
 */
package com.bratetor.android.zms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A Fragment that shows a MapView made with the options given to newInstance and forwards its
 * life cycle to it.
 */
public class MapFragment extends Fragment {
	/**
	 * Stays at the default options when the fragment is made by its no-argument constructor
	 * instead of newInstance.
	 */
	private ZDCMapOptions options = new ZDCMapOptions();
	private MapView mapView;
	private OnMapReadyCallback pendingCallback;

	public static MapFragment newInstance(ZDCMapOptions options) {
		MapFragment fragment = new MapFragment();
		fragment.options = options;
		return fragment;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		// Kept until the view exists when the fragment has none yet.
		if (mapView != null) {
			mapView.getMapAsync(callback);
		} else {
			// Only the latest callback given before onCreateView is held; an earlier one is
			// replaced.
			pendingCallback = callback;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity(), options);
		// Cleared after the hand-over, so a view built later does not receive the same callback
		// again.
		if (pendingCallback != null) {
			mapView.getMapAsync(pendingCallback);
			pendingCallback = null;
		}
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}
}
