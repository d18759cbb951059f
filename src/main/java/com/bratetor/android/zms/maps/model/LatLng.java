/*
 * Immutable latitude/longitude pair in degrees that is normalized on construction and can be
 * passed through an Android Parcel. equals and hashCode both work on the exact bit patterns of the
 * two doubles, so they always agree.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable
{

    public final double latitude;

    public final double longitude;

    /**
     * Latitude is clamped to [-90, 90], longitude is normalized to [-180, 180).
     */
    public LatLng (double latitude, double longitude)
    {
        // For example, 95 becomes 90 and -100 becomes -90. NaN fails both comparisons and is kept
        // as it is.
        this.latitude = ((latitude > 90.0) ? 90.0 : (latitude < -90.0) ? -90.0 : latitude);
        this.longitude = NormalizeDegrees (longitude);
    }

    @Override
    public int hashCode ()
    {
        final int prime = 31;
        int result = 1;
        long temp;

        temp = Double.doubleToLongBits (latitude);
        // Folds the high and low 32 bits of each double into one int, the same way Double.hashCode
        // does.
        result = prime * result + (int) (temp ^ temp >>> 32);

        temp = Double.doubleToLongBits (longitude);
        result = prime * result + (int) (temp ^ temp >>> 32);

        return result;
    }

    @Override
    public boolean equals (Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof LatLng))
        {
            return false;
        }
        final LatLng latLng = (LatLng) obj;
        // Comparing with doubleToLongBits makes 0.0 and -0.0 unequal and NaN equal to NaN, which
        // keeps equals consistent with hashCode.
        return (Double.doubleToLongBits (latitude) == Double.doubleToLongBits (latLng.latitude) && Double
                .doubleToLongBits (longitude) == Double.doubleToLongBits (latLng.longitude));
    }

    @Override
    public String toString ()
    {
        return "lat/lng: (" + this.latitude + "," + this.longitude + ")";
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int i)
    {
        dest.writeDouble (this.latitude);
        dest.writeDouble (this.longitude);
    }

    /**
     * Takes the doubles as written, without normalizing again. Values that came from writeToParcel
     * were already normalized by the public constructor.
     */
    private LatLng (Parcel in)
    {
        this.latitude = in.readDouble ();
        this.longitude = in.readDouble ();
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng> ()
    {

        @Override
        public LatLng createFromParcel (Parcel parcel)
        {
            return new LatLng (parcel);
        }

        @Override
        public LatLng[] newArray (int i)
        {
            return new LatLng[i];
        }
    };

    // Internal

    private double NormalizeDegrees (double degree)
    {
        // Example: 540 drops to 180 after one subtraction and is then mapped to -180, while -190
        // rises to 170. Each loop shifts by a full turn, so the direction on the circle does not
        // change.
        double result = degree;

        while (result < -180.0)
        {
            result += 360.0;
        }

        while (result > 180.0)
        {
            result -= 360.0;
        }

        // The loops can still leave exactly 180, so it is folded to -180 to keep the range
        // half-open.
        return (result == 180.0) ? -180.0 : result;
    }
}
