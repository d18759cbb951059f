package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.delegate.GroundOverlayDelegate;

/**
 * <p>
 * An image that can be laid on to a map.
 * </p>
 */
public final class GroundOverlay
{
	private final String TAG = "GroundOverlay";
	private final GroundOverlayDelegate m_delegate;

	/**
	 * Constructor
	 * 
	 * @param delegate
	 *            Implementation object for GroundOverlay
	 */

	public GroundOverlay(GroundOverlayDelegate delegate)
	{
		// Every method except equals and hashCode forwards to this delegate without a null check.
		m_delegate = delegate;
	}

	@Override
	public boolean equals(Object aThat)
	{
		if (this == aThat)
			return true;

		if (aThat == null)
			return false;

		if (getClass() != aThat.getClass())
			return false;

		final GroundOverlay rhs = (GroundOverlay)aThat;
		// TAG is a final field always set to "GroundOverlay", so the first test always holds and
		// equality rests on the delegate alone.
		return (TAG.equals("GroundOverlay") && (this.m_delegate == null ? rhs.m_delegate == null : this.m_delegate
		        .equals(rhs.m_delegate)));
	}

	public float getBearing()
	{
		return m_delegate.getBearing();
	}

	public LatLngBounds getBounds()
	{
		return m_delegate.getBounds();
	}

	public float getHeight()
	{
		return m_delegate.getHeight();
	}

	/**
	 * Return the GroundOverlay's ID
	 * 
	 * @return a string representing the groundOverlay's ID.
	 */
	public String getId()
	{
		return m_delegate.getId();
	}

	public LatLng getPosition()
	{
		return m_delegate.getPosition();
	}

	public float getTransparency()
	{
		return m_delegate.getTransparency();
	}

	public float getWidth()
	{
		return m_delegate.getWidth();
	}

	/**
	 * Returns the groundOverlay's z-index
	 * 
	 * @return int value of the groundOverlay's z-index
	 */
	public int getZIndex()
	{
		return m_delegate.getZIndex();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// TAG is constant, so it shifts every hash by the same amount. Equal delegates still give
		// equal hashes, which keeps hashCode consistent with equals.
		result = prime * result + TAG.hashCode();
		result = prime * result + ((this.m_delegate == null) ? 0 : this.m_delegate.hashCode());
		return result;
	}

	public boolean isClickable()
	{
		return m_delegate.isClickable();
	}

	/**
	 * Indicates whether this groundOverlay is visible
	 * 
	 * @return true if the groundOverlay is visible
	 */

	public boolean isVisible()
	{
		return m_delegate.isVisible();
	}

	/**
	 * Removes a GroundOverlay from the map
	 */
	public void remove()
	{
		m_delegate.remove();
	}

	/**
	 * Sets the bearing of the groundOverlay
	 * 
	 */
	public void setBearing(float _angle)
	{
		m_delegate.setBearing(_angle);
	}

	public void setClickable(boolean clickable)
	{
		m_delegate.setClickable(clickable);
	}

	public void setDimensions(float _width)
	{
		// Only the width is forwarded, and the height is left to the delegate.
		m_delegate.setWidth(_width);
	}

	public void setDimensions(float width, float height)
	{
		m_delegate.setSize(width, height);
	}

	/**
	 * Sets the image to display
	 * 
	 * @param _bitmap
	 *            Bitmap image
	 */

	public void setImage(Bitmap _bitmap)
	{
		m_delegate.setImage(_bitmap);
	}

	/**
	 * Sets the position of the groundOverlay
	 * 
	 * @param latLng
	 */
	public void setPosition(LatLng latLng)
	{
		m_delegate.setPosition(latLng);
	}

	public void setPositionFromBounds(LatLngBounds _bounds)
	{
		// Forwards to the delegate's setBounds, matching GroundOverlayOptions.positionFromBounds.
		m_delegate.setBounds(_bounds);
	}

	public void setTransparency(float _transparency)
	{
		m_delegate.setTransparency(_transparency);
	}

	/**
	 * Sets the visibility of the groundOverlay.
	 * 
	 * @param visible
	 *            true to make this groundOverlay visible
	 */

	public void setVisible(boolean visible)
	{
		m_delegate.setVisible(visible);
	}

	/**
	 * Sets the z-index of the groundOverlay
	 * 
	 * @param index
	 *            Z-index to set the groundOverlay to
	 */
	public void setZIndex(int index)
	{
		m_delegate.setZIndex(index);
	}
}
