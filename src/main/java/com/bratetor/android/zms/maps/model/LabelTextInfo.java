/*
 * Describes how one text entry of a label is drawn: the string, a language code, text colour and
 * size, fill colour, a margin point, a corner value, line and border colour and size, and a write
 * direction. Setters chain by returning this. The copy constructor, equals, hashCode and the
 * Parcel pair each cover all twelve fields, and writeToParcel and the Parcel constructor use one
 * fixed order. The margin Point is copied on both get and set, so a caller never holds the same
 * Point object as this entry.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class LabelTextInfo implements Parcelable
{

    private String m_text = "";
    /**
     * This is the default language code. Its getter and setter are package-private, so only code
     * in this package can read or change it.
     */
    private String m_lang = "jpn";
    /**
     * Read as an Android colour int, 0xFF000000 is opaque black. The fill, line and border colours
     * default to 0, which is fully transparent in that format.
     */
    private int m_textColor = 0xFF000000;
    private int m_textSize = 10;
    private int m_fillColor = 0;
    /**
     * Starts at (0, 0) from Point's no-argument constructor.
     */
    private Point m_margine = new Point ();
    private float m_corner = 0F;
    private int m_lineColor = 0;
    private int m_lineSize = 0;
    private int m_borderColor = 0;
    private int m_borderSize = 0;
    private int m_writeDirection = 0;

    public LabelTextInfo ()
    {
        // NOP.
    }

    /**
     * The read order must match writeToParcel exactly. readParcelable builds a new Point for the
     * margin.
     */
    private LabelTextInfo (Parcel in)
    {
        m_text = in.readString ();
        m_lang = in.readString ();
        m_textColor = in.readInt ();
        m_textSize = in.readInt ();
        m_fillColor = in.readInt ();
        m_margine = in.readParcelable (Point.class.getClassLoader ());
        m_corner = in.readFloat ();
        m_lineColor = in.readInt ();
        m_lineSize = in.readInt ();
        m_borderColor = in.readInt ();
        m_borderSize = in.readInt ();
        m_writeDirection = in.readInt ();
    }

    /** Copy constructor */
    public LabelTextInfo (LabelTextInfo decorate)
    {
        // Reads through the getters, so the margin arrives as a fresh Point from getMargine and is
        // never shared with the source. The strings are shared, which does no harm because Java
        // strings are immutable.
        m_text = decorate.getText ();
        m_lang = decorate.getLanguage ();
        m_textColor = decorate.getTextColor ();
        m_textSize = decorate.getTextSize ();
        m_fillColor = decorate.getFillColor ();
        m_margine = decorate.getMargine ();
        m_corner = decorate.getCorner ();
        m_lineColor = decorate.getLineColor ();
        m_lineSize = decorate.getLineSize ();
        m_borderColor = decorate.getBorderColor ();
        m_borderSize = decorate.getBorderSize ();
        m_writeDirection = decorate.getWriteDirection ();
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString (m_text);
        dest.writeString (m_lang);
        dest.writeInt (m_textColor);
        dest.writeInt (m_textSize);
        dest.writeInt (m_fillColor);
        dest.writeParcelable (m_margine, flags);
        dest.writeFloat (m_corner);
        dest.writeInt (m_lineColor);
        dest.writeInt (m_lineSize);
        dest.writeInt (m_borderColor);
        dest.writeInt (m_borderSize);
        dest.writeInt (m_writeDirection);
    }

    public static final Parcelable.Creator<LabelTextInfo> CREATOR = new Parcelable.Creator<LabelTextInfo> ()
    {
        @Override
        public LabelTextInfo createFromParcel (Parcel in)
        {
            return new LabelTextInfo (in);
        }

        @Override
        public LabelTextInfo[] newArray (int size)
        {
            return new LabelTextInfo[size];
        }
    };

    @Override
    public boolean equals (Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass () != o.getClass ())
            return false;

        LabelTextInfo that = (LabelTextInfo) o;

        if (m_textColor != that.m_textColor)
            return false;
        if (m_textSize != that.m_textSize)
            return false;
        if (m_fillColor != that.m_fillColor)
            return false;
        // Float.compare treats -0.0f and 0.0f as different and NaN as equal to itself, unlike the
        // == used for the int fields.
        if (Float.compare (that.m_corner, m_corner) != 0)
            return false;
        if (m_lineColor != that.m_lineColor)
            return false;
        if (m_lineSize != that.m_lineSize)
            return false;
        if (m_borderColor != that.m_borderColor)
            return false;
        if (m_borderSize != that.m_borderSize)
            return false;
        if (m_writeDirection != that.m_writeDirection)
            return false;
        // The string fields are compared null-tolerantly, so two null texts or two null languages
        // count as equal.
        if (m_text != null ? !m_text.equals (that.m_text) : that.m_text != null)
            return false;
        if (m_lang != null ? !m_lang.equals (that.m_lang) : that.m_lang != null)
            return false;
        return m_margine != null ? m_margine.equals (that.m_margine) : that.m_margine == null;

    }

    @Override
    public int hashCode ()
    {
        int result = m_text != null ? m_text.hashCode () : 0;
        result = 31 * result + (m_lang != null ? m_lang.hashCode () : 0);
        result = 31 * result + m_textColor;
        result = 31 * result + m_textSize;
        result = 31 * result + m_fillColor;
        result = 31 * result + (m_margine != null ? m_margine.hashCode () : 0);
        // Because -0.0f == +0.0f, both zeros hash to 0, while any other corner, NaN included,
        // hashes by its canonical bits. equals treats the two zeros as unequal, so this only makes
        // them collide, which the hashCode contract allows.
        result = 31 * result + (m_corner != +0.0f ? Float.floatToIntBits (m_corner) : 0);
        result = 31 * result + m_lineColor;
        result = 31 * result + m_lineSize;
        result = 31 * result + m_borderColor;
        result = 31 * result + m_borderSize;
        result = 31 * result + m_writeDirection;
        return result;
    }

    public String getText ()
    {
        return m_text;
    }

    public LabelTextInfo text (String text)
    {
        m_text = text;
        return this;
    }

    String getLanguage ()
    {
        return m_lang;
    }

    LabelTextInfo language (String lang)
    {
        m_lang = lang;
        return this;
    }

    public int getTextColor ()
    {
        return m_textColor;
    }

    public LabelTextInfo textColor (int color)
    {
        m_textColor = color;
        return this;
    }

    public int getTextSize ()
    {
        return m_textSize;
    }

    public LabelTextInfo textSize (int size)
    {
        m_textSize = size;
        return this;
    }

    public int getFillColor ()
    {
        return m_fillColor;
    }

    public LabelTextInfo fillColor (int color)
    {
        m_fillColor = color;
        return this;
    }

    /**
     * Returns a copy, so changing the returned Point leaves this entry's margin untouched.
     */
    public Point getMargine ()
    {
        return new Point (m_margine.x, m_margine.y);
    }

    /**
     * Copies x and y into a new Point, so later edits to the caller's Point do not reach this
     * entry. Passing null throws NullPointerException.
     */
    public LabelTextInfo margine (Point margine)
    {
        m_margine = new Point (margine.x, margine.y);
        return this;
    }

    public float getCorner ()
    {
        return m_corner;
    }

    public LabelTextInfo corner (float value)
    {
        m_corner = value;
        return this;
    }

    public int getLineColor ()
    {
        return m_lineColor;
    }

    public LabelTextInfo lineColor (int color)
    {
        m_lineColor = color;
        return this;
    }

    public int getLineSize ()
    {
        return m_lineSize;
    }

    public LabelTextInfo lineSize (int size)
    {
        m_lineSize = size;
        return this;
    }

    public int getBorderColor ()
    {
        return m_borderColor;
    }

    public LabelTextInfo borderColor (int color)
    {
        m_borderColor = color;
        return this;
    }

    public int getBorderSize ()
    {
        return m_borderSize;
    }

    public LabelTextInfo borderSize (int size)
    {
        m_borderSize = size;
        return this;
    }

    public int getWriteDirection ()
    {
        return m_writeDirection;
    }

    public LabelTextInfo writeDirection (int direction)
    {
        m_writeDirection = direction;
        return this;
    }
}
