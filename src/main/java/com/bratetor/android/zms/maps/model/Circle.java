package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.delegate.CircleDelegate;

/**
 * A circle drawn on a map. Its style is determined both by the <i>options</i>
 * used for initialization and by mutator methods.
 */
public final class Circle
{
	/**
	 * Private
	 */
	private final CircleDelegate m_delegate;	

	/**
	 * Constructor
	 * 
	 * @hide
	 */
	public Circle(CircleDelegate delegate)
	{
		// Every accessor forwards to this delegate without a null check. A Circle built with null
		// throws NullPointerException on any call except equals and hashCode.
		this.m_delegate = delegate;
	}

	@Override
	public int hashCode()
	{
		// Identity is the delegate alone. Two Circle wrappers around equal delegates are equal and
		// hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.m_delegate == null) ? 0 : this.m_delegate.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (this.getClass() != obj.getClass())
			return false;

		Circle other = (Circle)obj;
		if (this.m_delegate == null)
		{
			if (other.m_delegate != null)
				return false;
		}
		else if (!this.m_delegate.equals(other.m_delegate))
			return false;

		return true;
	}

	/**
	 * Return the center of the circle
	 * 
	 * @return LatLng object that represents the circle's center
	 */
	public LatLng getCenter()
	{
		// Nothing is cached in this wrapper, so each getter reflects the delegate's current state,
		// including changes made through another wrapper on the same delegate.
		return this.m_delegate.getCenter();
	}

	/**
	 * Returns the circle's fill color.
     *
	 * @return integer representing the circle's fill color
	 */
	public int getFillColor()
	{
		return this.m_delegate.getFillColor();
	}

	/**
	 * Return the circle's ID
	 * 
	 * @return a string representing the circle's ID.
	 */
	public String getId()
	{
		return this.m_delegate.getId();
	}

	/**
	 * Returns this circle's radius.
	 */
	public double getRadius()
	{
		return this.m_delegate.getRadius();
	}

	/**
	 * Returns the circle's stroke color.
     *
	 * @return integer representing the circle's stroke color
	 */
	public int getStrokeColor()
	{
		return this.m_delegate.getStrokeColor();
	}

	/**
	 * Returns the circle's stroke width.
	 */
	public float getStrokeWidth()
	{
		return this.m_delegate.getStrokeWidth();
	}

	/**
	 * Returns the circle's z-index
	 * 
	 * @return int value of the circle's z-index
	 */
	public int getZIndex()
	{
		return this.m_delegate.getZIndex();
	}

	/**
	 * Returns true if this circle is clickable.
	 */
	public boolean isClickable()
	{
		return this.m_delegate.isClickable();
	}

    /**
	 * Indicates whether this Circle is visible
	 * 
	 * @return true if the Circle is visible
	 */
	public boolean isVisible()
	{
		return this.m_delegate.isVisible();
	}

	/**
	 * Removes a Circle from the map
	 */
	public void remove()
	{
		this.m_delegate.remove();
	}

	/**
	 * Sets the center of the circle
	 * 
	 * @param center the location of the circle's center
	 */
	public void setCenter(LatLng center)
	{
		this.m_delegate.setCenter(center);
	}

	/**
	 * Sets the circle's fill color.
     *
	 * @param color 32-bit ARGB color used to set the color of the <i>fill</i>
	 */
	public void setFillColor(int color)
	{
		this.m_delegate.setFillColor(color);
	}

	/**
	 * Sets the radius of the circle.
	 */
	public void setRadius(double radius)
	{
		this.m_delegate.setRadius(radius);
	}

	/**
	 * Sets the circle's stroke color.
     *
	 * @param color 32-bit ARGB color used to set the color of the <i>stroke</i>
	 */
	public void setStrokeColor(int color)
	{
		this.m_delegate.setStrokeColor(color);
	}

	/**
	 * Sets the circle's stroke width.
	 */
	public void setStrokeWidth(float width)
	{
		this.m_delegate.setStrokeWidth(width);
	}

	public void setClickable(boolean clickable)
	{
		this.m_delegate.setClickable(clickable);
	}

    /**
	 * Sets the visibility of the Circle.
     * @param visible true to make this circle visible
     */
	public void setVisible(boolean visible)
	{
		this.m_delegate.setVisible(visible);
	}

	/**
	 * Sets the z-index of the circle
	 * 
	 * @param index
	 *            Z-index to set the circle to
	 */
	public void setZIndex(int index)
	{
		this.m_delegate.setZIndex(index);
	}
}
