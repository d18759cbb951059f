/*
 * Backs a Circle on the map: it copies the circle settings from CircleOptions, checks them,
 * registers itself natively, and then keeps each field and the native copy in step. Each setter
 * stores the new value and, except setClickable, pushes it to JniBridge under this entity's random
 * UUID. The same UUID is the id that remove uses to unregister the circle from both MapView and
 * the native side.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.delegate.CircleDelegate;

import java.util.UUID;

final class CircleEntity implements CircleDelegate {
	public Circle circle;

	private final MapView mapView;
	/**
	 * A fresh random UUID for each entity; every native update and the removal are keyed by it.
	 */
	private final String uuid = UUID.randomUUID().toString();
	private LatLng center;
	private double radius;
	private int fillColor;
	private int strokeColor;
	private float strokeWidth;
	private int zIndex;
	private boolean clickable;
	private boolean visible;
	private boolean removed = false;

	public CircleEntity(MapView view, CircleOptions options) {
		mapView = view;
		// The circle keeps its own LatLng instance rather than the one held by the options; a null
		// center is kept as null so the check below can reject it.
		center = options.getCenter() == null ? null : new LatLng(options.getCenter().latitude, options.getCenter().longitude);
		radius = options.getRadius();
		fillColor = options.getFillColor();
		strokeColor = options.getStrokeColor();
		strokeWidth = options.getStrokeWidth();
		zIndex = options.getZIndex();
		clickable = options.isClickable();
		visible = options.isVisible();

		// These checks run after every field is copied and before setCircle, so a zero or negative
		// radius, or a missing center, throws and nothing is registered natively.
		if (radius <= 0.0) {
			throw new IllegalArgumentException();
		}

		if (center == null) {
			throw new IllegalArgumentException();
		}

		// 新規登録
		JniBridge.setCircle(mapView.getMapId(), this);
	}

	@Override
	public final LatLng getCenter() {
		// Returns a new LatLng on each call, so callers never get the stored instance.
		return new LatLng(center.latitude, center.longitude);
	}

	@Override
	public final int getFillColor() {
		return fillColor;
	}

	@Override
	public final double getRadius() {
		return radius;
	}

	@Override
	public final int getStrokeColor() {
		return strokeColor;
	}

	@Override
	public final float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	public final int getZIndex() {
		return zIndex;
	}

	@Override
	public final boolean isClickable() {
		return clickable;
	}

	@Override
	public final boolean isVisible() {
		return visible;
	}

	@Override
	public final void setCenter(LatLng center) {
		this.center = new LatLng(center.latitude, center.longitude);
		// Center and radius are sent together, so setRadius below also resends the current center.
		JniBridge.setUserCircle(mapView.getMapId(), uuid, this.center, radius);
	}

	@Override
	public final void setFillColor(int color) {
		fillColor = color;
		JniBridge.setUserPolyColor(mapView.getMapId(), uuid, fillColor);
	}

	@Override
	public final void setRadius(double radius) {
		this.radius = radius;
		JniBridge.setUserCircle(mapView.getMapId(), uuid, center, this.radius);
	}

	@Override
	public final void setStrokeColor(int color) {
		strokeColor = color;
		JniBridge.setUserLineColor(mapView.getMapId(), uuid, strokeColor);
	}

	@Override
	public final void setStrokeWidth(float width) {
		strokeWidth = width;
		JniBridge.setUserLineWidth(mapView.getMapId(), uuid, strokeWidth);
	}

	@Override
	public final void setClickable(boolean clickable) {
		// Only stored; no native call is made for it.
		this.clickable = clickable;
	}

	@Override
	public final void setVisible(boolean visible) {
		this.visible = visible;
		JniBridge.setUserVisible(mapView.getMapId(), uuid, this.visible);
	}

	@Override
	public final void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		JniBridge.setUserZIndex(mapView.getMapId(), uuid, this.zIndex);
	}

	@Override
	public final String getId() {
		return uuid;
	}

	@Override
	public final void remove() {
		removed = true;
		mapView.removeCircle(this.uuid);
		JniBridge.removeCircle(mapView.getMapId(), uuid);
	}
}
