package com.bratetor.android.zms.maps;

/**
 * Receives the error code of a failed offscreen draw.
 */
public interface OnErrorOccurredCallback {

	void onErrorOccurred(int code);
}
