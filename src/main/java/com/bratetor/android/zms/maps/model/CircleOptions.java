package com.bratetor.android.zms.maps.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Defines options for a Circle that you can add to a map.
 * CircleOptions uses a "builder" style, so multiple calls
 * can be chained together in a single statement.
 */

public final class CircleOptions implements Parcelable
{
	/**
	 * Private
	 */
	private final String TAG = "CircleOptions";

	/**
	 * Defaults are center (0, 0), radius 1, a transparent fill, a black stroke 10 wide and z-index
	 * 0.
	 */
	private LatLng m_center = new LatLng(0.0,0.0);
	private double m_radius = 1.0;
	private int m_color = Color.TRANSPARENT;
	private int m_strokeColor = Color.BLACK;
	private float m_strokeWidth = 10.0f;
	private int m_zIndex = 0;

	/**
	 * The flags are one-element arrays so they can go through writeBooleanArray and
	 * readBooleanArray. readBooleanArray fills the existing array and rejects a parcelled length
	 * that differs, so both arrays must stay length 1.
	 */
	private boolean[] m_visible ={true};
	private boolean[] m_clickable = {false};

	public CircleOptions()
	{
	}

	/**
	 * Reads a CircleOptions object from a Parcel.
	 */
	private CircleOptions(Parcel in)
	{
		// Read order must mirror writeToParcel exactly. The boolean arrays are filled in place,
		// which works because field initializers run before this constructor body.
		this.m_center = in.readParcelable(LatLng.class.getClassLoader());
		this.m_radius = in.readDouble();
		this.m_color = in.readInt();
		this.m_strokeColor = in.readInt();
		this.m_strokeWidth = in.readFloat();
		this.m_zIndex = in.readInt();

		in.readBooleanArray(this.m_visible);
		in.readBooleanArray(this.m_clickable);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The parcel order is center, radius, fill color, stroke color, stroke width, z-index,
		// visible, clickable.
		dest.writeParcelable(this.m_center,flags);
		dest.writeDouble(this.m_radius);

		dest.writeInt(this.m_color);
		dest.writeInt(this.m_strokeColor);
		dest.writeFloat(this.m_strokeWidth);
		dest.writeInt(this.m_zIndex);

		dest.writeBooleanArray(this.m_visible);
		dest.writeBooleanArray(this.m_clickable);
	}

	/**
	 * Sets the center of the circle.
     *
	 * @param center
	 * @return this CircleOptions object
	 */
	public CircleOptions center(LatLng center)
	{
		// Setters store the value as given, with no null or range check, and return this for
		// chaining.
		this.m_center = center;
		return this;
	}

	/**
	 * Use zero value to suppress fill color
     *
	 * @param color 32-bit ARGB color used to set the color of the <i>fill</i>
	 * @return this CircleOptions object
	 */
	public CircleOptions fillColor(int color)
	{
		this.m_color = color;
		return this;
	}

	/**
	 * Return the center LatLng desired for the Circle
	 *
	 * @return LatLng object representing the center of the Circle
	 */
	public LatLng getCenter()
	{
		return this.m_center;
	}

	/**
	 * Gets the fill color of the circle.
     *
	 * @return 32-bit ARGB value,
	 */
	public int getFillColor()
	{
		return this.m_color;
	}

	/**
	 * @return the radius
	 */
	public double getRadius()
	{
		return this.m_radius;
	}

	/**
	 * Gets the stroke color of the circle.
     *
	 * @return 32-bit ARGB value,
	 */
	public int getStrokeColor()
	{
		return this.m_strokeColor;
	}

	/**
	 * Gets the stroke width of the circle.
	 *
	 * <p>The default value is 10.
	 *
	 * @return stroke width
	 */
	public float getStrokeWidth()
	{
		return this.m_strokeWidth;
	}

	/**
	 * Returns the circle's z-index.
	 *
	 * @see CircleOptions#zIndex(int)
	 */
	public int getZIndex()
	{
		return this.m_zIndex;
	}

	/**
	 * Returns the visibility of the circle.
	 *
	 * @return The visibility of the Circle
	 */
	public boolean isVisible()
	{
		return this.m_visible[0];
	}

	/**
	 * Returns true if this circle is clickable. False otherwise.
	 * @see CircleOptions#clickable(boolean)
	 */
	public boolean isClickable()
	{
		return this.m_clickable[0];
	}

	/**
	 * Defines the radius of the circle.
	 *
	 * @param radius the radius of the Circle
	 * @return this CircleOptions object
	 */
	public CircleOptions radius(double radius)
	{
		this.m_radius = radius;
		return this;
	}

	/**
	 * Defines the stroke color of the Circle.
     *
     * @param color 32-bit ARGB color used to set the color of the <i>stroke</i>
	 * @return this CircleOptions object
	 */
	public CircleOptions strokeColor(int color)
	{
		this.m_strokeColor = color;
		return this;
	}

	/**
	 * Sets the stroke width of the circle.
	 *
	 * @param width to set
	 * @return this CircleOptions object
	 */
	public CircleOptions strokeWidth(float width)
	{
		this.m_strokeWidth = width;
		return this;
	}

	/**
	 * Sets the visibility of the circle.
	 *
	 * @param visible True to set the circle to be visible
	 * @return this CircleOptions object
	 */
	public CircleOptions visible(boolean visible)
	{
		this.m_visible[0] = visible;
		return this;
	}

	public CircleOptions clickable(boolean clickable)
	{
		this.m_clickable[0] = clickable;
		return this;
	}

	/**
	 * Sets the z-index of the circle.
	 *
	 * @param zIndex index to set the circle to
	 * @return this CircleOptions object
     *
	 */
	public CircleOptions zIndex(int zIndex)
	{
		this.m_zIndex = zIndex;
		return this;
	}

	public static final Creator<CircleOptions> CREATOR = new Creator<CircleOptions>()
	{
		public CircleOptions createFromParcel(Parcel in)
		{
			return new CircleOptions(in);
		}
		public CircleOptions[] newArray(int size)
		{
			return new CircleOptions[size];
		}
	};
}
