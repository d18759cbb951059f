/*
 * A background loop that, while the controls' repeating flag stays set, posts a zoom-in step to
 * the map view every 100 ms.
 */
package com.bratetor.android.zms.maps;

final class RepeatZoomInTask implements Runnable {
	final ZoomControls owner;

	RepeatZoomInTask(final ZoomControls zoomControls) {
		owner = zoomControls;
	}

	@Override
	public final void run() {
		while (owner.repeating) {
			try {
				Thread.sleep(100L);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			owner.mapView.post(new ZoomInStep(this));
		}
	}
}
