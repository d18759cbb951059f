/*
 * Carries one camera change as a type code plus the parameters that type needs.
 * CameraUpdateFactory fills it in through the protected setters, and map code reads it back
 * through the getters. Each factory method sets only its own fields and the rest keep the defaults
 * below, so readers must branch on getType before trusting any field.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

/**
 * CameraUpdate のコンテナクラス。
 */
public final class CameraUpdate {
	public static final class UpdateType {
		protected UpdateType() {
		}

		static public final int NEW_CAMERA_POSITION = 1;
		static public final int NEW_LAT_LNG = 2;
		static public final int NEW_LAT_LNG_BOUNDS_PADDING = 3;
		static public final int NEW_LAT_LNG_BOUNDS_SIZE = 4;
		static public final int NEW_LAT_LNG_ZOOM = 5;
		static public final int SCROLL_BY = 6;
		static public final int ZOOM_BY = 7;
		static public final int ZOOM_TO = 8;
		static public final int NONE = 9;

		/**
		 * Kept private and handed out only as a clone by values(), so a caller that edits the
		 * returned array cannot change this table.
		 */
		private static final int[] VALUES = new int[] { NEW_CAMERA_POSITION, NEW_LAT_LNG, NEW_LAT_LNG_BOUNDS_PADDING,
				NEW_LAT_LNG_BOUNDS_SIZE, NEW_LAT_LNG_ZOOM, SCROLL_BY, ZOOM_BY, ZOOM_TO, NONE };

		public static int[] values() {
			return VALUES.clone();
		}
	}

	/**
	 * Stays NONE until a factory method sets the type; a bare new CameraUpdate() keeps it.
	 */
	private int type = UpdateType.NONE;
	private CameraPosition cameraPosition = new CameraPosition.Builder().build();
	private LatLng latLng = new LatLng(0, 0);
	/**
	 * Zero-filled defaults mean the getters return non-null objects for every field but focus,
	 * even for fields the type never uses.
	 */
	private LatLngBounds bounds = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
	private int padding = 0;
	private int width = 0;
	private int height = 0;
	private double zoom = 0;
	private float xPixel = 0;
	private float yPixel = 0;
	/**
	 * Read for ZOOM_BY: zoomIn sets 1, zoomOut sets -1, and zoomBy passes any value through.
	 */
	private double amount = 0;
	/**
	 * Stays null unless zoomBy(amount, focus) sets it, so a null here means zoomBy was called
	 * without a focus point.
	 */
	private Point focus;

	public CameraUpdate() {
	}

	protected final void setType(int type) {
		this.type = type;
	}

	protected final int getType() {
		return this.type;
	}

	protected final void setCameraPosition(CameraPosition cameraPosition) {
		this.cameraPosition = cameraPosition;
	}

	protected final CameraPosition getCameraPosition() {
		return this.cameraPosition;
	}

	protected final void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	protected final LatLng getLatLng() {
		return this.latLng;
	}

	protected final void setBounds(LatLngBounds bounds) {
		this.bounds = bounds;
	}

	protected final LatLngBounds getBounds() {
		return this.bounds;
	}

	protected final void setPadding(int padding) {
		this.padding = padding;
	}

	protected final int getPadding() {
		return this.padding;
	}

	protected final void setWidth(int width) {
		this.width = width;
	}

	protected final int getWidth() {
		return this.width;
	}

	protected final void setHeight(int height) {
		this.height = height;
	}

	protected final int getHeight() {
		return this.height;
	}

	protected final void setZoom(double zoom) {
		this.zoom = zoom;
	}

	protected final double getZoom() {
		return this.zoom;
	}

	protected final void setXPixel(float x) {
		this.xPixel = x;
	}

	protected final float getXPixel() {
		return this.xPixel;
	}

	protected final void setYPixel(float y) {
		this.yPixel = y;
	}

	protected final float getYPixel() {
		return this.yPixel;
	}

	protected final void setAmount(double amount) {
		this.amount = amount;
	}

	protected final double getAmount() {
		return this.amount;
	}

	protected final void setFocus(Point focus) {
		this.focus = focus;
	}

	protected final Point getFocus() {
		return this.focus;
	}
}
