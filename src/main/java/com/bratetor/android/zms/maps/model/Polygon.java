/*
 * Map polygon handle that stores only a PolygonDelegate and forwards every getter, setter and
 * remove call to it, so all polygon state lives in the delegate. Equality and hash code both come
 * from the delegate, so two Polygon objects that wrap equal delegates are equal.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.delegate.PolygonDelegate;

import java.util.List;

/**
 * Thin wrapper that keeps no state of its own. Every call goes straight to its PolygonDelegate.
 */
public final class Polygon {

	/**
	 * The delegate is stored as given, and every later call on this object goes to it.
	 */
	public Polygon(final PolygonDelegate delegate) {
		m_delegate = delegate;
	}

	@Override
	public final boolean equals(Object obj) {
		// Only another Polygon can be equal. The class is final, so the class check only rejects
		// objects of other types.
		if ((obj == null) || (getClass() != obj.getClass())) return false;
		final Polygon other = (Polygon)obj;
		return m_delegate.equals(other.m_delegate);
	}

	/** 塗りつぶし色を取得します */
	public final int getFillColor() {
		return m_delegate.getFillColor();
	}

	/** ポリゴンにある穴のリストを返します */
	public final List<List<LatLng>> getHoles() {
		return m_delegate.getHoles();
	}

	/** このポリゴンにバインドされている ID を返します */
	public final String getId() {
		return m_delegate.getId();
	}

	/** ポリゴンの外周を構成する Vertexes のリストを返します */
	public final List<LatLng> getPoints() {
		return m_delegate.getPoints();
	}

	/** ストローク色を取得します */
	public final int getStrokeColor() {
		return m_delegate.getStrokeColor();
	}

	/** ストローク幅を取得します */
	public final float getStrokeWidth() {
		return m_delegate.getStrokeWidth();
	}

	/** Z インデックスを取得します */
	public final int getZIndex() {
		return m_delegate.getZIndex();
	}

	@Override
	public final int hashCode() {
		// This matches equals: both use only the delegate, so equal wrappers give equal hash
		// codes.
		return m_delegate.hashCode();
	}

	/** クリック可能か否か */
	public final boolean isClickable() {
		return m_delegate.isClickable();
	}

	/** ポリゴンの可視情報を取得します */
	public final boolean isVisible() {
		return m_delegate.isVisible();
	}

	/** ポリゴンを削除します */
	public final void remove() {
		// The wrapper keeps the same delegate after remove, and what later calls do is up to the
		// delegate.
		m_delegate.remove();
	}

	/** クリック可能か否かを設定します */
	public final void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	/** 塗りつぶし色を設定します */
	public final void setFillColor(int color) {
		m_delegate.setFillColor(color);
	}

	/** ポリゴン内の穴を設定します */
	public final void setHoles(List<? extends List<LatLng>> holes) throws IllegalArgumentException {
		// The hole lists are passed through unchanged, and any check on them is left to the
		// delegate.
		m_delegate.setHoles(holes);
	}

	/** 外周となるVertexリストを設定します */
	public final void setPoints(List<LatLng> points) throws IllegalArgumentException {
		m_delegate.setPoints(points);
	}

	/** ストローク色を設定します */
	public final void setStrokeColor(int color) {
		m_delegate.setStrokeColor(color);
	}

	/** ストローク幅を設定します */
	public final void setStrokeWidth(float width) {
		m_delegate.setStrokeWidth(width);
	}

	/** ポリゴンの可視情報を設定します */
	public final void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}

	/** Z インデックスを設定します */
	public final void setZIndex(int zIndex) {
		m_delegate.setZIndex(zIndex);
	}

	private final String		TAG	= "Polygon";

	private final PolygonDelegate	m_delegate;
}
