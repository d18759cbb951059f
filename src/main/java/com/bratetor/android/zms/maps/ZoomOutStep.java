/*
 * Posted by RepeatZoomOutTask to the map view; each run zooms the camera out by 0.2.
 */
package com.bratetor.android.zms.maps;

final class ZoomOutStep implements Runnable {
	private RepeatZoomOutTask owner;

	ZoomOutStep(final RepeatZoomOutTask repeatZoomOutTask) {
		owner = repeatZoomOutTask;
	}

	@Override
	public final void run() {
		owner.owner.mapView.moveCamera(CameraUpdateFactory.zoomBy(-0.2));
	}
}
