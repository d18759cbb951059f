/*
 * Collects the settings for a map polyline in a fluent builder: an ordered vertex list, color,
 * width, z-index, visibility and clickability. Each setter and add method stores its value and
 * returns this, and getPoints returns the live internal list. The options can be passed as a
 * Parcel, with writeToParcel and the private Parcel constructor sharing one field order.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions implements Parcelable {

	/** デフォルトコンストラクタ */
	public PolylineOptions() {
		// Defaults are no vertices, not clickable, black, width 10, z-index 0, and visible.
		m_latlng		= new ArrayList<LatLng>();
		m_clickable		= new boolean[] { false };
		m_color			= Color.BLACK;
		m_width			= 10f;
		m_zIndex		= 0;
		m_visible		= new boolean[] { true };
	}

	/** Parcel から復元します */
	private PolylineOptions(Parcel source) {
		// Defaults are set before the reads, so the list and the flag arrays that the reads fill
		// in place already exist.
		m_latlng		= new ArrayList<LatLng>();
		m_clickable		= new boolean[] { false };
		m_color			= Color.BLACK;
		m_width			= 10f;
		m_zIndex		= 0;
		m_visible		= new boolean[] { true };

		// The read order mirrors writeToParcel: points, color, width, zIndex, visibility,
		// clickability. Changing one side alone misreads every later field.
		source.readList(m_latlng, LatLng.class.getClassLoader());
		m_color			= source.readInt();
		m_width			= source.readFloat();
		m_zIndex		= source.readInt();
		// The one-element arrays are filled in place, so their length must match the written
		// length of 1.
		source.readBooleanArray(m_visible);
		source.readBooleanArray(m_clickable);
	}

	/** Parcel インスタンス生成インターフェース */
	public static final Parcelable.Creator<PolylineOptions> CREATOR = new Parcelable.Creator<PolylineOptions>() {

		@Override
		public final PolylineOptions createFromParcel(Parcel source) {
			return new PolylineOptions(source);
		}

		@Override
		public final PolylineOptions[] newArray(int size) {
			return new PolylineOptions[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// writeList stores each LatLng as a Parcelable value, and the reader rebuilds each one
		// using LatLng's class loader.
		dest.writeList(m_latlng);
		dest.writeInt(m_color);
		dest.writeFloat(m_width);
		dest.writeInt(m_zIndex);
		dest.writeBooleanArray(m_visible);
		dest.writeBooleanArray(m_clickable);
	}

	/** 頂点を追加します。 */
	public final PolylineOptions add(LatLng latlng) {
		m_latlng.add(latlng);
		return this;
	}

	/** 頂点を追加します。 */
	public final PolylineOptions add(LatLng... latlng) {
		// Arguments are appended in order, so add(c) followed by add(a, b) gives c, a, b.
		for(LatLng l: latlng) {
			m_latlng.add(l);
		}
		return this;
	}

	/** 頂点を追加します。 */
	public final PolylineOptions addAll(Iterable<LatLng> points) {
		for(LatLng l: points) {
			m_latlng.add(l);
		}
		return this;
	}

	/** クリック可能かどうかの設定を行います */
	public final PolylineOptions clickable(boolean clickable) {
		m_clickable[0] = clickable;
		return this;
	}

	/** ポリラインの色を設定します */
	public final PolylineOptions color(int color) {
		m_color = color;
		return this;
	}

	/** ポリラインの色を取得します */
	public final int getColor() {
		return m_color;
	}

	/** ポリラインを定義する LatLng を取得します */
	public final List<LatLng> getPoints() {
		// The caller gets the internal list, so edits through it change these options.
		return m_latlng;
	}

	/** このポリラインの幅を取得します */
	public final float getWidth() {
		return m_width;
	}

	/** Z インデックスを取得します */
	public final int getZIndex() {
		return m_zIndex;
	}

	/** このポリラインのクリック可能状態を取得します */
	public final boolean isClickable() {
		return m_clickable[0];
	}

	/** このポリラインの可視状態を取得します */
	public final boolean isVisible() {
		return m_visible[0];
	}

	/** このポリラインの可視状態を設定します */
	public final PolylineOptions visible(boolean visible) {
		m_visible[0] = visible;
		return this;
	}

	/** このポリラインの幅を設定します */
	public final PolylineOptions width(float width) {
		// Width is stored as given with no range check, unlike the clamped values in
		// MarkerOptions.
		m_width = width;
		return this;
	}

	/** ポリラインの Z インデックスを指定します */
	public final PolylineOptions zIndex(int zIndex) {
		m_zIndex = zIndex;
		return this;
	}

	private final String TAG = "PolylineOptions";

	private List<LatLng>	m_latlng;
	private boolean[]	m_clickable;
	private int			m_color;
	private float		m_width;
	private int			m_zIndex;
	private boolean[]	m_visible;
}
