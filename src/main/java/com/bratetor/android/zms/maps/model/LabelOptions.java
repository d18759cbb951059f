/*
 * Collects the settings for one label (position, draw position, icons, bearing, z-index,
 * clickable, visible and force flags, and text entries) through chained setters that each return
 * this, and lets the bundle travel through an Android Parcel. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back
 * sequentially. CREATOR connects that constructor to the Parcelable machinery. Defaults are draw
 * position, bearing and z-index 0, not clickable, visible, not forced, no icons or texts, and a
 * null position.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class LabelOptions implements Parcelable
{

    private final String TAG = "LabelOptions";

    private LatLng m_position;
    private int m_drawPosition = 0;
    private List<Bitmap> m_icons = new ArrayList<Bitmap>();
    private float m_bearing = 0F;
    private int m_zIndex = 0;
    /**
     * Each flag sits in a one-element array because Parcel.readBooleanArray fills an existing
     * array whose length must match what was written. The single slot is the flag's value.
     */
    private boolean[] m_clickable = new boolean[] { false };
    private boolean[] m_visible = new boolean[] { true };
    private boolean[] m_force = new boolean[] { false };
    private List<LabelTextInfo> m_textInfo = new ArrayList<LabelTextInfo> ();

    public LabelOptions ()
    {
        // NOP.
    }

    /**
     * readList appends into the lists already created by the field initialisers, so those
     * initialisers must stay in place. The read order mirrors writeToParcel field for field;
     * changing one side without the other shifts every later value.
     */
    private LabelOptions (Parcel in)
    {
        m_position = in.readParcelable (LatLng.class.getClassLoader ());
        m_drawPosition = in.readInt ();
        in.readList (m_icons, Bitmap.class.getClassLoader ());
        m_bearing = in.readFloat ();
        m_zIndex = in.readInt ();
        in.readBooleanArray (m_clickable);
        in.readBooleanArray (m_visible);
        in.readBooleanArray (m_force);
        in.readList (m_textInfo, LabelTextInfo.class.getClassLoader ());
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable (m_position, flags);
        dest.writeInt (m_drawPosition);
        dest.writeList (m_icons);
        dest.writeFloat (m_bearing);
        dest.writeInt (m_zIndex);
        dest.writeBooleanArray (m_clickable);
        dest.writeBooleanArray (m_visible);
        dest.writeBooleanArray (m_force);
        dest.writeList (m_textInfo);
    }

    public static final Parcelable.Creator<LabelOptions> CREATOR = new Parcelable.Creator<LabelOptions> ()
    {
        @Override
        public LabelOptions createFromParcel (Parcel in)
        {
            return new LabelOptions (in);
        }

        @Override
        public LabelOptions[] newArray (int size)
        {
            return new LabelOptions[size];
        }
    };

    /**
     * Get the latitude/longitude location specified for the label.
     * 
     * @return The latitude/longitude location.
     */
    public LatLng getPosition ()
    {
        return m_position;
    }

    /**
     * Sets the label location using a {@link LatLng} struct.
     * 
     * @param latLng the {@link LatLng} struct.
     * @return this LabelOptions instance.
     */
    public LabelOptions position (LatLng latLng)
    {
        m_position = latLng;
        return this;
    }

    public int getDrawPosition ()
    {
        return m_drawPosition;
    }

    public LabelOptions drawPosition (int position)
    {
        m_drawPosition = position;
        return this;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter these options
     * directly.
     */
    public List<Bitmap> getIcons ()
    {
        return m_icons;
    }

    public LabelOptions addIcon (Bitmap icon)
    {
        m_icons.add (icon);
        return this;
    }

    /**
     * Appends after any icons already added and keeps their order. A null list throws
     * NullPointerException from addAll.
     */
    public LabelOptions addIcons (List<Bitmap> iconList)
    {
        m_icons.addAll (iconList);
        return this;
    }

    public float getBearing ()
    {
        return m_bearing;
    }

    public LabelOptions bearing (float angle)
    {
        m_bearing = angle;
        return this;
    }

    public LabelOptions clickable (boolean value)
    {
        m_clickable[0] = value;
        return this;
    }

    public int getZIndex ()
    {
        return m_zIndex;
    }

    public LabelOptions zIndex (int zIndex)
    {
        m_zIndex = zIndex;
        return this;
    }

    public boolean isClickable ()
    {
        return m_clickable[0];
    }

    public boolean isVisible ()
    {
        return m_visible[0];
    }

    public LabelOptions visible (boolean visibility)
    {
        m_visible[0] = visibility;
        return this;
    }

    public boolean isForce ()
    {
        return m_force[0];
    }

    public LabelOptions force (boolean forceVisibility)
    {
        m_force[0] = forceVisibility;
        return this;
    }

    /**
     * Returns the live list, so callers that add to it change what writeToParcel will send.
     */
    public List<LabelTextInfo> getLabelTextInfo ()
    {
        return m_textInfo;
    }

    public LabelOptions addLabelTextInfo (LabelTextInfo info)
    {
        m_textInfo.add (info);
        return this;
    }

    /**
     * Appends after existing entries, the same way addIcons does, and also throws
     * NullPointerException for a null list.
     */
    public LabelOptions addLabelTextInfos (List<LabelTextInfo> infoList)
    {
        m_textInfo.addAll (infoList);
        return this;
    }
}
