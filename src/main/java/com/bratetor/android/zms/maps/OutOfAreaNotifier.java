package com.bratetor.android.zms.maps;

/**
 * Notifies the out-of-area listener with the current camera position.
 */
final class OutOfAreaNotifier implements Runnable {
	/**
	 * Listener and camera are read when run, not when this is created.
	 */
	private MapView mapView;

	OutOfAreaNotifier(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void run() {
		if (mapView.outOfAreaListener != null) {
			mapView.outOfAreaListener.onOutOfArea(mapView.cameraPosition);
		}
	}
}
