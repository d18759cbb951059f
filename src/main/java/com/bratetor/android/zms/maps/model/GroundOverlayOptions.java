package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines options for a ground overlay.
 */

public final class GroundOverlayOptions implements Parcelable 
{ 
	/**
	 * Private
	 */
	private float m_anchor_u = 0.5f;
	private float m_anchor_v = 0.5f;
	private float m_bearing = 0.0f;
	private boolean[] m_clickable ={false};
	/**
	 * Width and height stay 0 until position() sets them, and positionFromBounds leaves them
	 * untouched.
	 */
	private float m_height = 0.0f;
	private float m_width  = 0.0f;
	private float m_transparency = 0.0f; // image opaque
	private int m_zIndex = 0;
	private boolean[] m_visible = { true };

	/**
	 * Bounds, image and location start null, so an overlay has no placement until position() or
	 * positionFromBounds() is called. Those two calls keep location and bounds exclusive by each
	 * clearing the other.
	 */
	private LatLngBounds m_bounds = null;
	private Bitmap m_bitmap = null;
	private LatLng m_location = null;

	/**
	 * This is the height that the two-argument position() stores when only a width is given.
	 */
	public static final float NO_DIMENSION = -1;

	/** 
	 * Create the GroundOverlayOption object with no image; the image
	 * is to be set at a later time.
	 */
	public GroundOverlayOptions()
	{ }

	/** 
	 * Create a GroundOverlayOptions by reading the data values from the Parcel.
	 * 
	 * @param in the Parcel from which to read 
	 */
	private GroundOverlayOptions(Parcel in)
	{
		// Read order must mirror writeToParcel field for field. The boolean arrays are filled in
		// place and must keep length 1, since readBooleanArray rejects a length mismatch.
		this.m_anchor_u = in.readFloat();
		this.m_anchor_v = in.readFloat();
		this.m_bearing = in.readFloat();
		in.readBooleanArray(this.m_clickable);
		this.m_bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
		this.m_height = in.readFloat();
		this.m_width = in.readFloat();
		this.m_bitmap = in.readParcelable(Bitmap.class.getClassLoader());
		this.m_location = in.readParcelable(LatLng.class.getClassLoader());
		this.m_transparency = in.readFloat();
		this.m_zIndex = in.readInt();
		in.readBooleanArray(this.m_visible);
	}

	/**
	 * Required by android.os.Parcelable
	 * 
	 * @return 0
	 */ 
	public int describeContents()
	{ 
		return 0; 
	}

	/** 
	 * Write a GroundOverlayOptions object to the Parcel.
	 * 
	 * @param out the Parcel to write to
	 * @param flags for Parcel object queue specifications.
	 */ 
	public void writeToParcel(Parcel out, int flags)
	{
		// The parcel order is anchor u, anchor v, bearing, clickable, bounds, height, width,
		// image, location, transparency, z-index, visible. A null bounds, image or location is
		// written as a null parcelable and read back as null.
		out.writeFloat(this.m_anchor_u);
		out.writeFloat(this.m_anchor_v);
		out.writeFloat(this.m_bearing);
		out.writeBooleanArray(this.m_clickable);
		out.writeParcelable(this.m_bounds,flags);
		out.writeFloat(this.m_height);
		out.writeFloat(this.m_width);
		out.writeParcelable(this.m_bitmap,flags);
		out.writeParcelable(this.m_location,flags);
		out.writeFloat(this.m_transparency);
		out.writeInt(this.m_zIndex);
		out.writeBooleanArray(this.m_visible);
	}

	/**
	 * Specifies an anchor for this GroundOverlay.
	 * 
	 * Both values are clamped to the range 0 to 1. The default anchor is (0.5, 0.5).
	 * 
	 * @param u the u axis value across the face of the image
	 * @param v the v axis value running top to bottom of the image
	 * @return this GroundOverlayOptions object
	 */
	public GroundOverlayOptions anchor(float u, float v)
	{
		m_anchor_u = u;
		m_anchor_v = v;

		// For example, anchor(1.5f, -0.2f) stores (1, 0). A NaN fails every comparison and is
		// stored unclamped.
		if  (m_anchor_u  >  1.0) m_anchor_u = 1.0f;
		if  (m_anchor_u  <  0.0) m_anchor_u = 0.0f;
		if  (m_anchor_v  >  1.0) m_anchor_v = 1.0f;
		if  (m_anchor_v  <  0.0) m_anchor_v = 0.0f;

		return this;
	}

	/**
	 * Sets the bearing of the groundOverlay.
	 * 
	 * @param bearing The angle of the groundOverlay.
	 * @return this GroundOverlayOptions object
	 */

	public GroundOverlayOptions bearing(float bearing)
	{
		// Bearing is stored as given, without the wrapping into 0 to 360 that CameraPosition
		// applies.
		this.m_bearing = bearing;
		return this;
	}

	/**
	 * Set the groundOverlay as clickable.
	 * 
	 * @param clickable true if groundOverlay is clickable, false
	 * 		otherwise.
	 * @return this GroundOverlayOptions object
	 */
	public GroundOverlayOptions clickable(boolean clickable)
	{
		this.m_clickable[0] = clickable;
		return this;
	}

	public float getAnchorU()
	{
		return this.m_anchor_u;
	}

	public float getAnchorV()
	{
		return this.m_anchor_v;
	}

	public float getBearing()
	{
		return this.m_bearing;
	}

	public LatLngBounds getBounds()
	{
		return this.m_bounds;
	}

	public float getHeight()
	{
		return this.m_height;
	}

	public Bitmap getImage()
	{
		return m_bitmap;
	}

	public LatLng getLocation()
	{
		return m_location;
	}

	public float getTransparency()
	{
		return this.m_transparency;
	}

	public float getWidth()
	{
		return this.m_width;
	}

	public int getZIndex()
	{
		return m_zIndex;
	}

	public GroundOverlayOptions image(Bitmap _image)
	{
		m_bitmap = _image;
		return this;
	}

	/**
	 * @return the clickability of this GroundOverlay.
	 */
	public boolean isClickable()
	{
		return this.m_clickable[0];
	}

	/**
	 * Returns the visibility of the groundOverlay.
	 * 
	 * @return The visibility of the GroundOverlay
	 */
	public boolean isVisible()
	{
		return this.m_visible[0];
	}

	/**
	 * Positions the groundOverlay at a location with the given width and height.
	 * Clears any bounds set before.
	 * 
	 * @param location
	 *            The position at which the groundOverlay will anchor.
	 * @param width
	 *            The width of the groundOverlay.
	 * @param height
	 *            The height of the groundOverlay.
	 *            
	 * @return this GroundOverlay object
	 */
	public GroundOverlayOptions position(LatLng location, float width, float height)
	{
		this.m_location = location;
		this.m_width  = width;
		this.m_height = height;
		// Clearing bounds keeps location and bounds exclusive, and positionFromBounds does the
		// reverse.
		m_bounds = null;
		return this;
	}

	/**
	 * Positions the groundOverlay at a location with the given width; the height
	 * is set to {@link #NO_DIMENSION}. Clears any bounds set before.
	 * 
	 * @param location
	 *            The location of the point in the groundOverlay. 
	 * @param width
	 *            The width of the groundOverlay. 
	 *            
	 * @return this GroundOverlay object
	 */
	public GroundOverlayOptions position(LatLng location, float width)
	{
		this.m_location = location;
		this.m_width  = width;
		this.m_height = NO_DIMENSION;
		m_bounds = null;
		return this;
	}

	/**
	 * Defines the geographic area represented by the Groundoverlay.
	 * Clears any location set before.
	 * 
	 * @param bounds
	 *            The bounds of the groundOverlay. 
	 * @return this GroundOverlay object
	 */
	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds)
	{
		this.m_bounds = bounds;
		// Width and height from an earlier position() call are not cleared.
		this.m_location = null;
		return this;
	}

	/**
	 * Sets the transparency of the groundOverlay.
	 * 
	 * @param transparency
	 *            The transparency of the ground overlay;
	 * @return this GroundOverlayOptions object
	 */
	public GroundOverlayOptions transparency(float transparency)
	{
		// Stored without a range check.
		this.m_transparency = transparency;
		return this;
	}

	/**
	 * Sets the visibility of the groundOverlay.
	 * 
	 * @param visible true to show this groundOverlay
	 * @return this GroundOverlayOptions object
	 */
	public GroundOverlayOptions visible(boolean visible)
	{
		this.m_visible[0] = visible;
		return this;
	}

	/**
	 * Sets the z-index of the groundOverlay.
	 * 
	 * @param zIndex
	 *            Z-index of the groundOverlay.
	 * @return this GroundOverlayOptions object
	 */
	public GroundOverlayOptions zIndex(int zIndex)
	{
		this.m_zIndex = zIndex;
		return this;
	}

	/**
	 * Required field for the Parcelable interface
	 */ 
	public static final Creator<GroundOverlayOptions> CREATOR
	= new Creator<GroundOverlayOptions>()
	{
		/**
		 * Create a GroundOverlayOptions object from an input Parcel.
		 * 
		 * @param in the Parcel from which to read
		 * @return the new GroundOverlayOptions object
		 */ 
		public GroundOverlayOptions createFromParcel(Parcel in)
		{
			return new GroundOverlayOptions(in);
		}

		/**
		 * Create a GroundOverlayOptions array.
		 * 
		 * @param size is the array size
		 * @return the GroundOverlayOptions array
		 */ 
		public GroundOverlayOptions[] newArray(int size)
		{
			return new GroundOverlayOptions[size];
		}
	};
}
