/*
 * Posted by RepeatZoomInTask to the map view; each run zooms the camera in by 0.2.
 */
package com.bratetor.android.zms.maps;

final class ZoomInStep implements Runnable {
	private RepeatZoomInTask owner;

	ZoomInStep(final RepeatZoomInTask repeatZoomInTask) {
		owner = repeatZoomInTask;
	}

	@Override
	public final void run() {
		owner.owner.mapView.moveCamera(CameraUpdateFactory.zoomBy(0.2));
	}
}
