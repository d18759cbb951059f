/*
 * Map polyline handle that holds only a PolylineDelegate and forwards every getter, setter and
 * remove call to it. Equality and hash code are built from the TAG string and the delegate, and
 * both handle a null delegate. Two Polyline objects are equal when their delegates are equal or
 * both null.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.delegate.PolylineDelegate;

import java.util.List;

/**
 * Thin wrapper whose calls all go to its PolylineDelegate.
 */
public final class Polyline {

	public Polyline(PolylineDelegate delegate) {
		m_delegate = delegate;
	}

	@Override
	public final boolean equals(Object obj) {
		// An identity shortcut comes first, then a class check, then the delegate comparison. A
		// null delegate equals only another null delegate.
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final Polyline other = (Polyline)obj;
		if (!TAG.equals(other.TAG)) return false;
		if (m_delegate == null) {
			if (other.m_delegate != null) return false;
		} else if (!m_delegate.equals(other.m_delegate)) return false;
		return true;
	}

	/** 線の色を取得します */
	public final int getColor() {
		return m_delegate.getColor();
	}

	/** このポリラインにバインドされている ID を返します */
	public final String getId() {
		return m_delegate.getId();
	}

	/** このポリラインの頂点のリストを返します */
	public final List<LatLng> getPoints() {
		return m_delegate.getPoints();
	}

	/**	このポリラインの幅を取得します */
	public final float getWidth() {
		return m_delegate.getWidth();
	}

	/** Z インデックスを取得します */
	public final int getZIndex() {
		return m_delegate.getZIndex();
	}

	@Override
	public final int hashCode() {
		// Uses the usual 31-multiplier combination: it starts at 1, folds in the TAG hash, then
		// the delegate hash, counting null as 0, and so agrees with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((TAG == null) ? 0 : TAG.hashCode());
		result = prime * result + ((m_delegate == null) ? 0 : m_delegate.hashCode());
		return result;
	}

	/** クリック可能か否か */
	public final boolean isClickable() {
		return m_delegate.isClickable();
	}

	/** ポリラインが可視状態か否かを返します */
	public final boolean isVisible() {
		return m_delegate.isVisible();
	}

	/** マップからポリラインを削除します */
	public final void remove() {
		m_delegate.remove();
	}

	/** クリック可能か否かを設定します */
	public final void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	/** 線の色を設定します */
	public final  void setColor(int color) {
		m_delegate.setColor(color);
	}

	/** 頂点のリストを設定します */
	public final void setPoints(List<LatLng> points) {
		// The list is handed to the delegate as is, and no copy or check is made here.
		m_delegate.setPoints(points);
	}

	/** ポリラインの可視状態を設定します */
	public final void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}

	/** このポリラインの幅を設定します */
	public final void setWidth(float width) {
		m_delegate.setWidth(width);
	}

	/** ポリラインの Z インデックスを指定します */
	public final void setZIndex(int zIndex) {
		m_delegate.setZIndex(zIndex);
	}

	private final String TAG = "Polyline";

	private final PolylineDelegate m_delegate;
}
