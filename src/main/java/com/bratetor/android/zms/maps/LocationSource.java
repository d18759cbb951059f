package com.bratetor.android.zms.maps;

import android.location.Location;

/**
 * A source of locations for the my-location layer; MapView activates it while my location is on.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
