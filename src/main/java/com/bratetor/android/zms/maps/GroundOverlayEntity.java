/*
 * Backs a ground overlay: a bitmap laid on the map over a rectangle, given either as a position
 * with a size in meters or as latitude/longitude bounds. The constructor fills in whichever form
 * is missing, and each setter that changes position, size or bounds recomputes the other form
 * before sending the new bounds to JniBridge. The entity holds its own copy of the bitmap. It
 * hands the bitmap out as packed pixels through getImage or setUserImage and recycles it when the
 * image is replaced or the overlay is removed.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.delegate.GroundOverlayDelegate;

import java.util.UUID;

final class GroundOverlayEntity implements GroundOverlayDelegate {
	/** 緯度1度あたりのメートル数 */
	private static final double METERS_PER_DEGREE = 111319.49079327358;
	/**
	 * Earth radius in meters, scaled by cos(latitude) in lngToMeters and metersToLng to turn
	 * degrees of longitude into meters along a parallel.
	 */
	private static final double EARTH_RADIUS = 6.378137E06;
	private static final double DEG2RAD = 0.017453292519943295;

	public GroundOverlay overlay;

	private final MapView mapView;
	private final String uuid = UUID.randomUUID().toString();
	private float anchorU;
	private float anchorV;
	private float bearing;
	private boolean clickable;
	private LatLngBounds bounds;
	private float height;
	private float width;
	private LatLng position;
	private float transparency;
	private Bitmap image;
	private int zIndex;
	private boolean visible;
	private boolean removed = false;

	public GroundOverlayEntity(MapView view, GroundOverlayOptions options) {
		mapView = view;
		anchorU = options.getAnchorU();
		anchorV = options.getAnchorV();
		bearing = options.getBearing();
		clickable = options.isClickable();
		if (options.getBounds() != null)
			bounds = new LatLngBounds(options.getBounds().southwest, options.getBounds().northeast);
		height = options.getHeight();
		width = options.getWidth();
		if (options.getImage() != null)
			image = options.getImage().copy(options.getImage().getConfig(), true);
		if (options.getLocation() != null)
			position = new LatLng(options.getLocation().latitude, options.getLocation().longitude);
		transparency = options.getTransparency();
		zIndex = options.getZIndex();
		visible = options.isVisible();

		if (bounds == null && position == null) {
			throw new IllegalArgumentException();
		}
		if (image == null) {
			throw new IllegalArgumentException();
		}
		// An image with either side over 1024 pixels is rejected, here and in setImage.
		if (image.getWidth() > 1024 || image.getHeight() > 1024) {
			throw new IllegalArgumentException();
		}

		if (position != null) {
			// 高さ未指定の場合は画像の縦横比から求める
			if (height == GroundOverlayOptions.NO_DIMENSION) {
				height = (width * image.getHeight()) / image.getWidth();
			}
			bounds = toBounds(position, width, height);
		} else {
			// Bounds form: the center of the bounds becomes the position, and their span converted
			// to meters becomes the width and height.
			position = bounds.getCenter();
			double[] size = boundsToMeters(bounds);
			width = (float) size[0];
			height = (float) size[1];
		}

		// 新規登録
		JniBridge.setGroundOverlay(mapView.getMapId(), this);

	}

	@Override
	public final float getBearing() {
		return bearing;
	}

	@Override
	public final LatLngBounds getBounds() {
		return new LatLngBounds(bounds.southwest, bounds.northeast);
	}

	@Override
	public final float getHeight() {
		return height;
	}

	@Override
	public final String getId() {
		return uuid;
	}

	@Override
	public final LatLng getPosition() {
		return new LatLng(position.latitude, position.longitude);
	}

	@Override
	public final float getTransparency() {
		return transparency;
	}

	@Override
	public final float getWidth() {
		return width;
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
	public final void remove() {
		// A second remove finds the image already gone and does nothing.
		if (removed) {
			return;
		}
		// The removed flag makes a second call return early, before it touches the image that was
		// recycled and set to null on the first call.
		removed = true;
		mapView.removeGroundOverlay(this.uuid);
		image.recycle();
		image = null;
		JniBridge.removeGroundOverlay(mapView.getMapId(), uuid);
	}

	@Override
	public final void setBearing(float bearing) {
		this.bearing = bearing;
		JniBridge.setUserBearing(mapView.getMapId(), uuid, this.bearing);
	}

	@Override
	public final void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public final void setWidth(float width) {
		this.width = width;
		// Keeps the image's aspect ratio, as the constructor does, and rebuilds the bounds around
		// the current position.
		height = (this.width * image.getHeight()) / image.getWidth();
		bounds = toBounds(position, this.width, height);
		JniBridge.setUserBounds(mapView.getMapId(), uuid, bounds);
	}

	@Override
	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		bounds = toBounds(position, this.width, this.height);
		JniBridge.setUserBounds(mapView.getMapId(), uuid, bounds);
	}

	@Override
	public final void setImage(Bitmap image) {
		if (image == null) {
			throw new IllegalArgumentException();
		}
		if (image.getWidth() > 1024 || image.getHeight() > 1024) {
			throw new IllegalArgumentException();
		}

		// The old bitmap is recycled before the copy replaces it, and the pixels are read with the
		// stride equal to the width.
		this.image.recycle();
		this.image = image.copy(image.getConfig(), true);
		int width = this.image.getWidth();
		int height = this.image.getHeight();
		// getPixels fills packed ARGB ints in row-major order, width*height of them, so a
		// 1024x1024 image gives 1048576 ints.
		int[] pixels = new int[width * height];
		this.image.getPixels(pixels, 0, width, 0, 0, width, height);

		JniBridge.setUserImage(mapView.getMapId(), uuid, width, height, pixels);
	}

	@Override
	public final void setPosition(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException();
		}
		this.position = new LatLng(position.latitude, position.longitude);
		bounds = toBounds(this.position, width, height);
		JniBridge.setUserBounds(mapView.getMapId(), uuid, bounds);
	}

	@Override
	public final void setBounds(LatLngBounds bounds) {
		if (bounds == null) {
			throw new IllegalArgumentException();
		}
		this.bounds = new LatLngBounds(bounds.southwest, bounds.northeast);
		// Width and height are derived from the new bounds, so a later setPosition places a
		// rectangle of this size.
		position = this.bounds.getCenter();

		double[] size = boundsToMeters(this.bounds);
		width = (float) size[0];
		height = (float) size[1];

		JniBridge.setUserBounds(mapView.getMapId(), uuid, this.bounds);
	}

	@Override
	public final void setTransparency(float transparency) {
		this.transparency = transparency;
		JniBridge.setUserTransparency(mapView.getMapId(), uuid, transparency);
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

	public final int getImageWidth() {
		return image.getWidth();
	}

	public final int getImageHeight() {
		return image.getHeight();
	}

	public final int[] getImage() {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);

		return pixels;
	}

	public final float getAnchorU() {
		return anchorU;
	}

	public final float getAnchorV() {
		return anchorV;
	}

	/**
	 * Converts the position to meters (x along the parallel at its latitude, y along the
	 * meridian), shifts it by the anchor, then spans the width and height around the shifted
	 * point. With both anchors at 0.5 the position is the center. With anchorU 0, anchorV 0 and a
	 * 100 x 50 m size, x moves east 50 m and y moves south 25 m, so the position lands on the west
	 * and north edges.
	 */
	private LatLngBounds toBounds(LatLng center, double width, double height) {
		LatLng sw, ne;
		double x = lngToMeters(center.latitude, center.longitude);
		double y = center.latitude * METERS_PER_DEGREE;

		x = x - (anchorU - 0.5) * width;
		y = y + (anchorV - 0.5) * height;

		double w = metersToLng(x - width / 2, center.latitude);
		double e = metersToLng(x + width / 2, center.latitude);
		sw = new LatLng((y - height / 2) / METERS_PER_DEGREE, w);
		ne = new LatLng((y + height / 2) / METERS_PER_DEGREE, e);
		return new LatLngBounds(sw, ne);
	}

	private double[] boundsToMeters(LatLngBounds bounds) {
		// The longitude span is scaled by the cosine of the center latitude; the latitude span
		// uses the fixed meters per degree.
		double width = lngToMeters(bounds.getCenter().latitude, bounds.northeast.longitude
				- bounds.southwest.longitude);
		double height = (bounds.northeast.latitude - bounds.southwest.latitude) * METERS_PER_DEGREE;
		return new double[] { width, height };
	}

	private static double lngToMeters(double lat, double d) {
		return Math.cos(DEG2RAD * lat) * EARTH_RADIUS * 2.0 * Math.PI / 360.0 * d;
	}

	private static double metersToLng(double m, double lat) {
		return m / (Math.cos(DEG2RAD * lat) * EARTH_RADIUS * 2.0 * Math.PI / 360.0);
	}
}
