/*
 * Holds the settings for one map marker as a fluent builder: each setter stores its value and
 * returns the same object so calls can be chained, and the getters read those values back. Alpha
 * and the two info window pairs and the anchor pair are clamped to the range 0.0 to 1.0 by
 * checkNormalizeValue, while rotation, position, title, snippet and icon are stored as given. The
 * object can be sent as a Parcel, and writeToParcel and the private Parcel constructor must keep
 * the same field order.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {

	/** デフォルトコンストラクタ */
	public MarkerOptions() {
		// Defaults are fully opaque, anchor UV (0,0), visible, at latitude and longitude 0,
		// unrotated, info window anchor (0.5,1), info window position (0.5,0), empty title and
		// snippet, and no icon.
		m_alpha				= 1.0f;
		m_anchorUV			= new PointF(0.0f, 0.0f);
		// Visibility is a one-element array so it can be written with writeBooleanArray and read
		// back in place with readBooleanArray, which needs an array of the same length 1.
		m_visible			= new boolean[] { true };
		m_position			= new LatLng(0.0, 0.0);
		m_rotation			= 0.0f;
		m_infoWindowAnchorUV	= new PointF(0.5f, 1.0f);
		m_infoWindowPositionUV	= new PointF(0.5f, 0.0f);
		m_title				= "";
		m_snippet			= "";
		m_icon				= null;
	}

	/** Parcel インスタンス生成インターフェース */
	public static final Parcelable.Creator<MarkerOptions> CREATOR = new Parcelable.Creator<MarkerOptions>() {

		@Override
		public final MarkerOptions createFromParcel(Parcel source) {
			return new MarkerOptions(source);
		}

		@Override
		public final MarkerOptions[] newArray(int size) {
			return new MarkerOptions[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format: alpha, anchor, visibility, position, rotation, info
		// window anchor, info window position, title, snippet, icon. The Parcel constructor reads
		// in exactly this order, and moving one write without the matching read misreads every
		// later field.
		dest.writeFloat(m_alpha);
		dest.writeParcelable(m_anchorUV, flags);
		dest.writeBooleanArray(m_visible);
		dest.writeParcelable(m_position, flags);
		dest.writeFloat(m_rotation);
		dest.writeParcelable(m_infoWindowAnchorUV, flags);
		dest.writeParcelable(m_infoWindowPositionUV, flags);
		dest.writeString(m_title);
		dest.writeString(m_snippet);
		// A null icon is written as a null Parcelable and comes back as null when read.
		dest.writeParcelable(m_icon, flags);
	}

	/** このマーカーの透明度を設定して、このオブジェクトを返します。 */
	public final MarkerOptions alpha(float alpha) {
		// Out-of-range alpha is clamped, not rejected: alpha(1.7f) stores 1.0 and alpha(-0.3f)
		// stores 0.0.
		m_alpha = checkNormalizeValue(alpha);
		return this;
	}

	/**  アンカー位置を指定して、このオブジェクトを返します。 */
	public final MarkerOptions anchor(float u, float v) {
		// The existing PointF is updated in place, and u and v are clamped independently, so
		// anchor(0.5f, 2f) gives (0.5, 1.0).
		m_anchorUV.set(checkNormalizeValue(u), checkNormalizeValue(v));
		return this;
	}

	/** この MarkerOptions によって作られた Markers の透明度を取得します。 */
	public final float getAlpha() {
		return m_alpha;
	}

	/** Markers の横のアンカー位置を取得します。 */
	public final float getAnchorU() {
		return m_anchorUV.x;
	}

	/** Markers の縦のアンカー位置を取得します。 */
	public final float getAnchorV() {
		return m_anchorUV.y;
	}

	/** 現在のマーカのアイコンを返します。 */
	public final Bitmap getIcon() {
		return m_icon;
	}

	/** インフォウィンドウのアンカーの X 軸の位置を取得します。 */
	public final float getInfoWindowAnchorU() {
		return m_infoWindowAnchorUV.x;
	}

	/** インフォウィンドウのアンカーの Y 軸の位置を取得します。 */
	public final float getInfoWindowAnchorV() {
		return m_infoWindowAnchorUV.y;
	}

	/** インフォウィンドウの X 軸の位置を取得します。 */
	public final float getInfoWindowPositionU() {
		return m_infoWindowPositionUV.x;
	}

	/** インフォウィンドウの Y 軸の位置を取得します。 */
	public final float getInfoWindowPositionV() {
		return m_infoWindowPositionUV.y;
	}

	/** この MarkerOptions によって作られた Marker の現在位置を取得します。 */
	public final LatLng getPosition() {
		// Returns the stored LatLng reference, the same one given to position.
		return m_position;
	}

	/** マーカーの回転を取得します。 */
	public final float getRotation() {
		return m_rotation;
	}

	/** この markerOptions によって作られるマーカーの表示に使われるスニペットを取得します。 */
	public final String getSnippet() {
		return m_snippet;
	}

	/** この markerOptions によって作られるマーカーの表示に使われるタイトルを取得します。 */
	public final String getTitle() {
		return m_title;
	}

	/** マーカーにアイコンを設定して、このオブジェクトを返します。 */
	public final MarkerOptions icon(Bitmap image) {
		m_icon = image;
		return this;
	}

	/** インフォウィンドウのアンカー位置を指定して、このオブジェクトを返します。 */
	public final MarkerOptions infoWindowAnchor(float u, float v) {
		m_infoWindowAnchorUV.set(checkNormalizeValue(u), checkNormalizeValue(v));
		return this;
	}

	/** インフォウィンドウの位置を指定して、このオブジェクトを返します。 */
	public final MarkerOptions infoWindowPosition(float u, float v) {
		m_infoWindowPositionUV.set(checkNormalizeValue(u), checkNormalizeValue(v));
		return this;
	}

	/** この MarkerOptions によって作られたマーカーの可視状態を取得します。 */
	public final boolean isVisible() {
		return m_visible[0];
	}

	/** マーカーの位置を指定して、このオブジェクトを返します。 */
	public final MarkerOptions position(LatLng position) {
		// The reference is stored with no clamping or null check and is later written by
		// writeToParcel.
		m_position = position;
		return this;
	}

	/** マーカーの回転を設定して、このオブジェクトを返します。 */
	public final MarkerOptions rotation(float rotation) {
		// Unlike alpha and the anchors, rotation is not clamped, so negative values or values
		// above 360 are kept.
		m_rotation = rotation;
		return this;
	}

	/** マーカーのスニペットを設定して、このオブジェクトを返します。 */
	public final MarkerOptions snippet(String snippet) {
		m_snippet = snippet;
		return this;
	}

	/** マーカーのタイトルを設定して、このオブジェクトを返します。 */
	public final MarkerOptions title(String title) {
		m_title = title;
		return this;
	}

	/** マーカーの可視状態を設定して、このオブジェクトを返します。 */
	public final MarkerOptions visible(boolean visible) {
		m_visible[0] = visible;
		return this;
	}

	private MarkerOptions(Parcel source) {
		// The defaults are set first and then overwritten by the reads below. Every field except
		// the visibility array is replaced by the value read from the Parcel.
		m_alpha				= 1.0f;
		m_anchorUV			= new PointF(0.0f, 0.0f);
		m_visible			= new boolean[] { true };
		m_position			= new LatLng(0.0, 0.0);
		m_rotation			= 0.0f;
		m_infoWindowAnchorUV	= new PointF(0.5f, 1.0f);
		m_infoWindowPositionUV	= new PointF(0.5f, 0.0f);
		m_title				= "";
		m_snippet			= "";
		m_icon				= null;

		m_alpha				= source.readFloat();
		m_anchorUV			= source.readParcelable(PointF.class.getClassLoader());
		// Fills the existing one-element array in place, so the Parcel must hold an array of
		// length 1, as writeToParcel writes it.
		source.readBooleanArray(m_visible);
		m_position			= source.readParcelable(LatLng.class.getClassLoader());
		m_rotation			= source.readFloat();
		m_infoWindowAnchorUV	= source.readParcelable(PointF.class.getClassLoader());
		m_infoWindowPositionUV	= source.readParcelable(PointF.class.getClassLoader());
		m_title				= source.readString();
		m_snippet			= source.readString();
		m_icon				= source.readParcelable(Bitmap.class.getClassLoader());
	}

	private final String	TAG	= "MarkerOptions";

	/** 値を0.0～1.0の範囲に正規化します */
	private float checkNormalizeValue(float value) {
		// Values are clamped rather than rejected: 1.5 becomes 1.0, -0.2 becomes 0.0, and values
		// in range, including 0.0 and 1.0, pass through. NaN fails both comparisons and is
		// returned unchanged.
		if (value > 1.0f) value = 1.0f;
		else if ( value < 0.0f ) value = 0.0f;
		return value;
	}

	/** マーカーの透明度 */
	private float m_alpha;
	/** マーカーのアンカー位置 */
	private PointF	m_anchorUV;
	/** マーカーの可視状態 */
	private boolean[] m_visible;
	/** マーカーの位置 */
	private LatLng m_position;
	/** マーカーの回転角度 */
	private float m_rotation;
	/** インフォウィンドウアンカー位置 */
	private PointF	m_infoWindowAnchorUV;
	/** インフォウィンドウ位置 */
	private PointF	m_infoWindowPositionUV;
	/** タイトル */
	private String m_title;
	/** スニペット */
	private String m_snippet;
	/** アイコン */
	private Bitmap m_icon;
}
