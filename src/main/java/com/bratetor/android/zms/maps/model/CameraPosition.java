package com.bratetor.android.zms.maps.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.bratetor.android.zms.maps.R;

/**
 * An immutable class that aggregates all camera position parameters.
 */
public final class CameraPosition implements Parcelable
{
	/** The direction that the camera is pointing in, in degrees clockwise from north. */
	public final float bearing;

	/** The location that the camera is pointing at. */
	public final LatLng target;

	/** 
	 * The angle, in degrees, of the camera angle from the nadir (directly facing the Earth).
	 *  
	 *  0 is directly facing the Earth.
	 */
	public final float tilt;

	/** Zoom level near the center of the screen.  */
	public final double zoom;

	/**
	 * Constructs a CameraPosition.
	 * 
	 * @param target the location that the camera is pointing at
	 * @param zoom the zoom level near the center of the screen
	 * @param tilt the camera tilt, in degrees; clamped to the range 0 to 30
	 * @param bearing the camera orientation, in degrees clockwise from north
	 */
	public CameraPosition(LatLng target, double zoom, float tilt, float bearing)
	{
		this.target = target;
		this.zoom = zoom;

		// Tilt is clamped in two steps to the range 0 to 30: negative values become 0 here and
		// values above 30 become 30 below. A NaN fails both comparisons and passes through
		// unchanged.
		if (tilt < 0.0) tilt = 0.0F;

		// Java's % keeps the sign of the dividend, so negative bearings need 360 added. For
		// example, -90 gives -90 % 360 + 360 = 270, and 450 gives 90.
		bearing = (bearing < 0.0) ?
		 bearing % 360.0F + 360.0F : bearing % 360.0F;
		if (tilt > 30.0) tilt = 30.0F;

		this.bearing = bearing;
		this.tilt = tilt;
	}

	@Override
	public int hashCode() 
	{
		// Fields are hashed in the same order and by the same bit patterns that equals compares,
		// so equal positions get equal hashes.
		int result = 31 + Float.floatToIntBits(this.bearing);
		result = 31 * result + ((this.target == null) ? 0 : this.target.hashCode());
		result = 31 * result + Float.floatToIntBits(this.tilt);

		long temp = Double.doubleToLongBits(this.zoom);
		// Folds the 64 bits of zoom into 32 by XOR of the high and low halves, the same way
		// Double.hashCode does.
		result = 31 * result + (int)(temp ^ temp >>> 32);

		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

	    if (obj == null)
	    	return false;

	    if (getClass() != obj.getClass()) 
	    	return false;

	    CameraPosition other = (CameraPosition)obj;
	    // Comparing bit patterns instead of using == makes NaN equal to itself and keeps 0.0 and
	    // -0.0 apart, which matches hashCode.
	    if (Float.floatToIntBits(this.bearing) != Float.floatToIntBits(other.bearing))
	    	return false;

	    if (this.target == null) 
	    {
	    	if (other.target != null) return false;
	    } 
	    else if (!this.target.equals(other.target)) 
	    {
	    	return false;
	    }

	    if (Float.floatToIntBits(this.tilt) != Float.floatToIntBits(other.tilt)) 
	    	return false;

	    if (Double.doubleToLongBits(this.zoom) != Double.doubleToLongBits(other.zoom)) 
	    	return false;

	    return true;
	}

	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
	    builder.append("CameraPosition{target=");
	    builder.append(this.target);
	    builder.append(", zoom=");
	    builder.append(this.zoom);
	    builder.append(", tilt=");
	    builder.append(this.tilt);
	    builder.append(", bearing=");
	    builder.append(this.bearing);
	    builder.append("}");

	    return builder.toString();
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// This write order is the parcel format, and the Parcel constructor must read the fields
		// in exactly this order.
		out.writeFloat(this.bearing);
		out.writeParcelable(this.target, flags);
		out.writeFloat(this.tilt);
		out.writeDouble(this.zoom);
	}

	/**
	 * Values are kept as read, with no clamping or wrapping. This relies on the public constructor
	 * having normalized them before they were written.
	 */
	private CameraPosition(Parcel in)
	{
		this.bearing = in.readFloat();
		this.target = in.readParcelable(LatLng.class.getClassLoader());
		this.tilt = in.readFloat();
		this.zoom = in.readDouble();
	}

	public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>()
	{																	
		public CameraPosition createFromParcel(Parcel in) 
		{
			return new CameraPosition(in);
		}

		public CameraPosition[] newArray(int size) 
		{
			return new CameraPosition[size];
		}
	};

	/**
	 * Builds a new CameraPosition.
	 * 
	 * @return a default CameraPosition builder.
	 */
	public static Builder builder() 
	{
		return new Builder();
	}

	/**
	 * Builds a new CameraPosition starting from an existing one.
	 */
	public static Builder builder(CameraPosition previous) 
	{
		return new Builder(previous);
	}

	/**
	 * A builder for a CameraPosition.
	 */
	public static final class Builder 
	{
		private float bearing;
		private LatLng target;
		private float tilt;
		private double zoom;

		/**
		 * Creates a Builder for a CameraPosition with a default orientation.
		 */
		public Builder()
		{
			// The default camera has target (0, 0), zoom 0, no tilt and bearing 0.
			this.bearing = 0.0F;
			this.target = new LatLng(0.0, 0.0);
			this.tilt = 0.0F;
			this.zoom = 0.0;
		}

		/**
		 * Creates a new Builder given an existing CameraPosition.
		 *
		 * @param previous the CameraPosition to use as a template for this Builder
		 */
		public Builder(CameraPosition previous)
		{
			this.bearing = previous.bearing;
			// The LatLng reference is shared with the template position, not copied.
			this.target = previous.target;
			this.tilt = previous.tilt;
			this.zoom = previous.zoom;
		}
		
		/**
		 * Sets the bearing orientation of the camera.
		 *
		 * The bearing is the compass direction that the camera is pointing, in degrees clockwise from
		 * north.
		 *
		 * @param bearing the direction that the camera is pointing, in degrees clockwise from north
		 * @return this builder
		 */
		public Builder bearing(float bearing) 
		{
			// No normalization happens in the setters; bearing is wrapped and tilt clamped only
			// when build() calls the constructor.
			this.bearing = bearing;
			return this;
		}

		/**
		 * Raw builder values go through the constructor, so a tilt of 45 set here comes out as 30
		 * and a bearing of -90 as 270.
		 */
		public CameraPosition build() 
		{
			return new CameraPosition(this.target, this.zoom, this.tilt, this.bearing);
		}

		/**
		 * Sets the location that the camera is pointing at.
		 *
		 * @param location the location to look at
		 * @return this builder
		 */
		public Builder target(LatLng location) 
		{
			this.target = location;
			return this;
		}

		/**
		 * Sets the angle, in degrees, of the camera angle from the nadir (directly facing the Earth).
		 *
		 * A tilt of 0 will result in the camera pointing straight down.
		 *
		 * @param tilt the angle from the nadir to tilt the camera to, in degrees
		 * @return this builder
		 */
		public Builder tilt(float tilt) 
		{
			this.tilt = tilt;
			return this;
		}
		/**
		 * Sets the zoom level near the center of the screen.
		 *
		 * @param zoom zoom level near the center of the screen
		 * @return this builder
		 */
		public Builder zoom(double zoom) 
		{
			this.zoom = zoom;
			return this;
		}
	}

	public static CameraPosition createFromAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZDCMapOptions);

		float bearing = typedArray.getFloat(R.styleable.ZDCMapOptions_cameraBearing,0.0f);

		// Every attribute is read as a float, so latitude, longitude and zoom carry only float
		// precision before widening to double. A missing attribute yields 0.
		double target_lat = 
			typedArray.getFloat(R.styleable.ZDCMapOptions_cameraTargetLat,0.0f);
		double target_lng = 
			typedArray.getFloat(R.styleable.ZDCMapOptions_cameraTargetLng,0.0f);
		float tilt = typedArray.getFloat(R.styleable.ZDCMapOptions_cameraTilt,0.0f);
		double zoom = typedArray.getFloat(R.styleable.ZDCMapOptions_cameraZoom,0.0f);
		// The TypedArray is recycled only after every value is copied into a local, and it must
		// not be read after this call.
		typedArray.recycle();

		LatLng target = new LatLng(target_lat,target_lng);

		CameraPosition result = new CameraPosition(target,zoom,tilt,bearing);
		return result;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, double zoom)
	{
		// Bearing and tilt keep the builder defaults of 0.
		return CameraPosition.builder().target(target).zoom(zoom).build();
	}
}
