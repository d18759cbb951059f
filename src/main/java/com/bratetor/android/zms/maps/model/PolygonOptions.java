/*
 * Collects the settings for a map polygon in a fluent builder: an outer ring of vertices, any
 * number of holes each held as its own vertex list, fill and stroke colors, stroke width, z-index,
 * visibility and clickability. Setters and add methods return this so calls can be chained, and
 * the two list getters return the live internal lists. The options travel as a Parcel, with
 * writeToParcel and the private Parcel constructor sharing one field order.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions implements Parcelable {

	/** デフォルトコンストラクタ */
	public PolygonOptions() {
		// Defaults are an empty outer ring and no holes, not clickable, transparent fill, black
		// stroke 10 wide, z-index 0, and visible.
		m_outer			= new ArrayList<LatLng>();
		m_inner			= new ArrayList<List<LatLng>>();
		// Each flag is a one-element array so readBooleanArray can fill it in place, which needs
		// the written length of 1.
		m_clickable		= new boolean[] { false };
		m_color			= Color.TRANSPARENT;
		m_strokeColor	= Color.BLACK;
		m_strokeWidth	= 10;
		m_zIndex		= 0;
		m_visible		= new boolean[] { true };
	}

	/** Parcel から復元します */
	private PolygonOptions(Parcel source) {
		m_outer			= new ArrayList<LatLng>();
		m_inner			= new ArrayList<List<LatLng>>();
		m_clickable		= new boolean[] { false };
		m_color			= Color.TRANSPARENT;
		m_strokeColor	= Color.BLACK;
		m_strokeWidth	= 10;
		m_zIndex		= 0;
		m_visible		= new boolean[] { true };

		// The read order mirrors writeToParcel: outer list, hole count, each hole list, fill
		// color, stroke color, stroke width, zIndex, visibility, clickability.
		source.readList(m_outer, LatLng.class.getClassLoader());

		// Holes are read as a count followed by that many lists, each into a fresh ArrayList. A
		// count of 0 leaves m_inner empty.
		int holesize = source.readInt();
		for(int i=0; i < holesize; i++) {
			List<LatLng> vertexlist = new ArrayList<LatLng>();
			source.readList(vertexlist, LatLng.class.getClassLoader());
			m_inner.add(vertexlist);
		}

		m_color			= source.readInt();
		m_strokeColor	= source.readInt();
		m_strokeWidth	= source.readFloat();
		m_zIndex		= source.readInt();
		// Visibility is read before clickability, as in writeToParcel; swapping one side alone
		// would exchange the two flags.
		source.readBooleanArray(m_visible);
		source.readBooleanArray(m_clickable);

	}

	/** Parcel インスタンス生成インターフェース */
	public static final Parcelable.Creator<PolygonOptions> CREATOR = new Parcelable.Creator<PolygonOptions>() {

		@Override
		public final PolygonOptions createFromParcel(Parcel source) {
			return new PolygonOptions(source);
		}

		@Override
		public final PolygonOptions[] newArray(int size) {
			return new PolygonOptions[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {

		dest.writeList(m_outer);

		// A list of lists is written as a count followed by one list per hole. For two holes of 4
		// and 3 vertices, this writes the outer list, then 2, then a 4-item list and a 3-item
		// list.
		dest.writeInt(m_inner.size());
		for(List<LatLng> vertexlist : m_inner) {
			dest.writeList(vertexlist);
		}

		dest.writeInt(m_color);
		dest.writeInt(m_strokeColor);
		dest.writeFloat(m_strokeWidth);
		dest.writeInt(m_zIndex);
		dest.writeBooleanArray(m_visible);
		dest.writeBooleanArray(m_clickable);
	}

	/** 外周に頂点を追加します */
	public final PolygonOptions add(LatLng latlng) {
		// Vertices are appended in call order, with no filtering of duplicates or nulls.
		m_outer.add(latlng);
		return this;
	}

	/** 外周に頂点を追加します */
	public final PolygonOptions add(LatLng... latlng) {
		for(LatLng l: latlng) {
			m_outer.add(l);
		}
		return this;
	}

	/** 外周に頂点を追加します */
	public final PolygonOptions addAll(Iterable<LatLng> points) {
		for(LatLng l: points) {
			m_outer.add(l);
		}
		return this;
	}

	/** 穴を追加します */
	public final PolygonOptions addHole(Iterable<LatLng> points) {
		// The points are copied into a new list, so later changes to the Iterable that was passed
		// in do not change the stored hole.
		List<LatLng> vertexlist = new ArrayList<LatLng>();
		for(LatLng l: points) {
			vertexlist.add(l);
		}
		m_inner.add(vertexlist);
		return this;
	}

	/** クリック可能かどうかの設定を行います */
	public final PolygonOptions clickable(boolean clickable) {
		m_clickable[0] = clickable;
		return this;
	}

	/** ポリゴンの塗りつぶしに使用される色を設定します */
	public final PolygonOptions fillColor(int color) {
		m_color = color;
		return this;
	}

	/** ポリゴンの塗りつぶしに使用される色を取得します。 */
	public final int getFillColor() {
		return m_color;
	}

	/** ポリゴンの穴内部の LatLng リストを取得します */
	public final List<List<LatLng>> getHoles() {
		// Returns the internal list, so adding or removing holes through it changes these options.
		return m_inner;
	}

	/** ポリゴンの外周を構成する LatLngのリストを取得します */
	public final List<LatLng> getPoints() {
		// The internal list is returned, so edits through it change the outer ring that gets
		// written to the Parcel.
		return m_outer;
	}

	/** ポリゴンのストロークに使用される色を取得します。 */
	public final int getStrokeColor() {
		return m_strokeColor;
	}

	/** ポリゴンのストロークに使用される幅を取得します */
	public final float getStrokeWidth() {
		return m_strokeWidth;
	}

	/** ポリゴンの Z インデックスをを取得します。 */
	public final int getZIndex() {
		return m_zIndex;
	}

	/** このポリゴンのクリック有効状態を取得します */
	public final boolean isClickable() {
		return m_clickable[0];
	}

	/** このポリゴンの可視状態を取得します */
	public final boolean isVisible() {
		return m_visible[0];
	}

	/** ポリゴンのストロークに使用する色を設定します */
	public final PolygonOptions strokeColor(int color ) {
		m_strokeColor = color;
		return this;
	}

	/** ポリゴンのストロークに使用する幅を設定します */
	public final PolygonOptions strokeWidth(float width) {
		m_strokeWidth = width;
		return this;
	}

	/** このポリゴンの可視状態を設定します */
	public final PolygonOptions visible(boolean visible) {
		m_visible[0] = visible;
		return this;
	}

	/** ポリゴンの Z インデックスを設定します */
	public final PolygonOptions zIndex(int zIndex ) {
		m_zIndex = zIndex;
		return this;
	}

	private final String	TAG	= "PolygonOptions";

	private List<LatLng>	m_outer;
	private List<List<LatLng>>	m_inner;
	private boolean[]	m_clickable;
	private int			m_color;
	private int			m_strokeColor;
	private float		m_strokeWidth;
	private int			m_zIndex;
	private boolean[]	m_visible;
}
