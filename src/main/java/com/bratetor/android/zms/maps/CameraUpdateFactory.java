package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

/**
 * カメラの表示位置を変更する CameraUpdate を作成する。
 */
public final class CameraUpdateFactory {
	/**
	 * カメラ位置や視点方向などのパターンを指定する CameraPosition から
	 * CameraUpdateを作成する。
	 * 
	 * @param cameraPosition
	 *            カメラの表示位置
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		// Each factory method builds a new CameraUpdate, sets the fields its type uses and then
		// the type code. All other fields keep CameraUpdate's defaults.
		CameraUpdate update = new CameraUpdate();
		update.setCameraPosition(cameraPosition);
		update.setType(CameraUpdate.UpdateType.NEW_CAMERA_POSITION);
		return update;
	}

	/**
	 * 緯度と経度を指定する LatLng から CameraUpdate を作成する。
	 * 
	 * @param latLng
	 *            地図の中心点となる緯度/経度
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate newLatLng(LatLng latLng) {
		CameraUpdate update = new CameraUpdate();
		update.setLatLng(latLng);
		// Zoom is left at 0 here. Use newLatLngZoom to move and zoom together.
		update.setType(CameraUpdate.UpdateType.NEW_LAT_LNG);
		return update;
	}

	/**
	 * 経度と緯度の範囲を限定する LatLngBounds と
	 * マップビューのパディング(余白)から CameraUpdateを作成する。
	 * 
	 * @param bounds
	 *            緯度/経度の範囲を表す矩形
	 * @param padding
	 *            マップビューの余白
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		CameraUpdate update = new CameraUpdate();
		update.setBounds(bounds);
		update.setPadding(padding);
		// Padding form of the bounds update. width and height stay 0.
		update.setType(CameraUpdate.UpdateType.NEW_LAT_LNG_BOUNDS_PADDING);
		return update;
	}

	/**
	 * 経度と緯度の範囲を限定する LatLngBounds と
	 * 縦横のピクセルから CameraUpdateを作成する。
	 * 
	 * @param bounds
	 *            緯度/経度の範囲を表す矩形
	 * @param width
	 *            マップビューの幅（ピクセル数）
	 * @param height
	 *            マップビューの高さ（ピクセル数）
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		CameraUpdate update = new CameraUpdate();
		update.setBounds(bounds);
		update.setWidth(width);
		update.setHeight(height);
		// Size form of the bounds update. padding stays 0.
		update.setType(CameraUpdate.UpdateType.NEW_LAT_LNG_BOUNDS_SIZE);
		return update;
	}

	/**
	 * 緯度/経度とズームの拡大率を指定する LatLng と zoom から
	 * CameraUpdate を作成する。
	 * 
	 * @param latLng
	 *            緯度/経度
	 * @param zoom
	 *            ズームの拡大率
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
		CameraUpdate update = new CameraUpdate();
		update.setLatLng(latLng);
		update.setZoom(zoom);
		update.setType(CameraUpdate.UpdateType.NEW_LAT_LNG_ZOOM);
		return update;
	}

	/**
	 * 画面上をスクロールする値を指定する xPixel と yPixel から CameraUpdate を作成する。
	 * 
	 * @param xPixel
	 *            横方向のスクロール幅
	 * @param yPixel
	 *            縦方向のスクロール幅
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		CameraUpdate update = new CameraUpdate();
		update.setXPixel(xPixel);
		update.setYPixel(yPixel);
		update.setType(CameraUpdate.UpdateType.SCROLL_BY);
		return update;
	}

	/**
	 * ズーム量を変える値を指定する amountと、拡大/縮小の中心をピクセルで指定する focusから
	 * CameraUpdateを作成する。
	 * 
	 * @param amount
	 *            ズーム量
	 * @param focus
	 *            ズーム中心
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate zoomBy(double amount, Point focus) {
		CameraUpdate update = new CameraUpdate();
		update.setAmount(amount);
		update.setFocus(focus);
		update.setType(CameraUpdate.UpdateType.ZOOM_BY);
		return update;
	}

	/**
	 * ズーム量を変える値を指定する amount から CameraUpdate を作成する。
	 * 
	 * @param amount
	 *            ズーム量
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate zoomBy(double amount) {
		CameraUpdate update = new CameraUpdate();
		update.setAmount(amount);
		// focus stays null, so this sets the same fields as zoomBy(amount, null).
		update.setType(CameraUpdate.UpdateType.ZOOM_BY);
		return update;
	}

	/**
	 * ズームイン(拡大)用の CameraUpdate を作成する。
	 * 
	 * @return ズームイン用のCameraUpdate
	 */
	public static CameraUpdate zoomIn() {
		CameraUpdate update = new CameraUpdate();
		// Zooming in is a ZOOM_BY of +1, not a type of its own, so zoomIn() equals zoomBy(1).
		update.setAmount(1);
		update.setType(CameraUpdate.UpdateType.ZOOM_BY);
		return update;
	}

	/**
	 * ズームアウト(縮小)用の CameraUpdate を作成する。
	 * 
	 * @return ズームアウト用のCameraUpdate
	 */
	public static CameraUpdate zoomOut() {
		CameraUpdate update = new CameraUpdate();
		// Likewise zoomOut() equals zoomBy(-1).
		update.setAmount(-1);
		update.setType(CameraUpdate.UpdateType.ZOOM_BY);
		return update;
	}

	/**
	 * ズーム値を指定する zoom から CameraUpdate を作成する。
	 * 
	 * @param zoom
	 *            ズーム値
	 * @return 作成したCameraUpdate
	 */
	public static CameraUpdate zoomTo(double zoom) {
		CameraUpdate update = new CameraUpdate();
		update.setZoom(zoom);
		// ZOOM_TO carries an absolute zoom value, while ZOOM_BY carries an amount to change by.
		update.setType(CameraUpdate.UpdateType.ZOOM_TO);
		return update;
	}
}
