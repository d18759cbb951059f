/*
 * Axis-aligned latitude/longitude box given by its southwest and northeast corners, with a center
 * calculation, an inclusive containment test and growth by one point. Builder collects points, and
 * build() reduces them to the smallest and largest latitude and longitude. including() reuses the
 * Builder by feeding it the current corners plus the new point. The box is parcelable and writes
 * both corners as nested LatLng parcelables, in the same order the Parcel constructor reads them.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class LatLngBounds implements Parcelable
{

    public final LatLng southwest;

    public final LatLng northeast;

    /**
     * Corners are stored as given, with no check that southwest really lies south and west of
     * northeast. getCenter and contains read both corners and throw NullPointerException if either
     * is null.
     */
    public LatLngBounds (LatLng southwest, LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public int hashCode ()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.southwest == null) ? 0 : this.southwest.hashCode ());
        result = prime * result + ((this.northeast == null) ? 0 : this.northeast.hashCode ());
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
        if (!(obj instanceof LatLngBounds))
        {
            return false;
        }
        final LatLngBounds other = (LatLngBounds) obj;
        if (southwest == null)
        {
            if (other.southwest != null)
            {
                return false;
            }
        }
        else if (!southwest.equals (other.southwest))
        {
            return false;
        }
        if (northeast == null)
        {
            if (other.northeast != null)
            {
                return false;
            }
        }
        else if (!northeast.equals (other.northeast))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString ()
    {
        return "LatLngBounds" + "{" + "southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable (this.southwest, flags);
        dest.writeParcelable (this.northeast, flags);
    }

    private LatLngBounds (Parcel in)
    {
        this.southwest = in.readParcelable (LatLng.class.getClassLoader ());
        this.northeast = in.readParcelable (LatLng.class.getClassLoader ());
    }

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds> ()
    {

        @Override
        public LatLngBounds createFromParcel (Parcel parcel)
        {
            return new LatLngBounds (parcel);
        }

        @Override
        public LatLngBounds[] newArray (int i)
        {
            return new LatLngBounds[i];
        }
    };

    /**
     * Takes the plain midpoint of each coordinate: corners (10, 20) and (30, 60) give (20, 40).
     * The result then passes through LatLng's clamping and normalizing.
     */
    public LatLng getCenter ()
    {
        final double lat = this.southwest.latitude
                + (this.northeast.latitude - this.southwest.latitude) / 2.0;
        final double lng = this.southwest.longitude
                + (this.northeast.longitude - this.southwest.longitude) / 2.0;
        return new LatLng (lat, lng);
    }

    /**
     * Returns new bounds covering these bounds and the given point.
     */
    public LatLngBounds including (LatLng point)
    {
        // Null corners are skipped, so bounds with a missing corner still grow from whichever
        // corners exist plus the new point.
        final LatLngBounds.Builder builder = LatLngBounds.builder ();
        if (this.southwest != null)
        {
            builder.include (this.southwest);
        }
        if (this.northeast != null)
        {
            builder.include (this.northeast);
        }
        builder.include (point);
        return builder.build ();
    }

    public static LatLngBounds.Builder builder ()
    {
        return new LatLngBounds.Builder ();
    }

    /**
     * Edges count as inside. With corners (0, 0) and (10, 10), the point (10, 5) is contained
     * while (10.5, 5) is not.
     */
    public boolean contains (LatLng point)
    {
        if (this.southwest.latitude > point.latitude
                || this.northeast.latitude < point.latitude
                || this.southwest.longitude > point.longitude
                || this.northeast.longitude < point.longitude)
        {
            return false;
        }
        return true;
    }

    public static final class Builder
    {
        private ArrayList<LatLng> points;

        public Builder ()
        {
            points = new ArrayList<LatLng> ();
        }

        public LatLngBounds build ()
        {
            if (points.size () == 0)
            {
                // A box needs at least one point, so building from an empty Builder fails rather
                // than returning the starting extremes.
                throw new IllegalStateException ("no points have been included.");
            }

            // Any normalized point beats or matches each starting value, so after the first point
            // the four variables hold real minima and maxima. eastLng ends up with the smallest
            // longitude and westLng with the largest.
            double southLat = 90.0;
            double northLat = -90.0;
            double eastLng = 180.0;
            double westLng = -180.0;
            LatLng point;
            for (int i = 0; i < points.size (); i++)
            {
                point = points.get (i);

                if (point.latitude < southLat)
                {
                    southLat = point.latitude;
                }

                if (point.latitude > northLat)
                {
                    northLat = point.latitude;
                }

                if (point.longitude < eastLng)
                {
                    eastLng = point.longitude;
                }

                if (point.longitude > westLng)
                {
                    westLng = point.longitude;
                }
            }

            // Example: points (10, 20) and (-5, 40) give southwest (-5, 20) and northeast (10,
            // 40).
            return new LatLngBounds (new LatLng (southLat, eastLng), new LatLng (northLat, westLng));
        }

        /**
         * Points are kept in insertion order, and duplicates do not change the min/max result. A
         * null point is accepted here but makes build throw NullPointerException.
         */
        public LatLngBounds.Builder include (LatLng point)
        {
            points.add (point);
            return this;
        }
    }
}
