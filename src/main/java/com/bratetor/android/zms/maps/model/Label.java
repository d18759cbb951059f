/*
 * Wraps a LabelOverlay delegate so callers can read and change one label's position, draw
 * position, icons, bearing, z-index, click, visibility and force flags and text entries, and can
 * remove it. Every accessor forwards straight to the delegate, so the label's state lives there
 * and Label keeps only the delegate reference. Equality and hashing also come down to that
 * delegate.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.delegate.LabelOverlay;

import java.util.List;

public final class Label
{

    /**
     * Holds the same string in every instance, so it never makes two Labels differ in equals or
     * hashCode.
     */
    private final String TAG = "Label"; //$NON-NLS-1$

    private final LabelOverlay m_delegate;

    /**
     * The delegate is stored as given. If it is null, equals and hashCode still work, but every
     * forwarding method throws NullPointerException.
     */
    public Label (LabelOverlay delegate)
    {
        m_delegate = delegate;
    }

    /**
     * Result is 31 * (31 + TAG hash) + delegate hash, with 0 for a null delegate, so two Labels
     * with equal delegates hash alike, as equals needs.
     */
    @Override
    public int hashCode ()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((TAG == null) ? 0 : TAG.hashCode ());
        result = prime * result + ((m_delegate == null) ? 0 : m_delegate.hashCode ());
        return result;
    }

    @Override
    public boolean equals (Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class rather than instanceof; since Label is final, this only
        // rejects objects of other types.
        if (getClass () != obj.getClass ())
            return false;
        Label other = (Label) obj;
        if (TAG == null)
        {
            if (other.TAG != null)
                return false;
        }
        else if (!TAG.equals (other.TAG))
            return false;
        if (m_delegate == null)
        {
            if (other.m_delegate != null)
                return false;
        }
        else if (!m_delegate.equals (other.m_delegate))
            return false;
        return true;
    }

    public LatLng getPosition ()
    {
        return m_delegate.getPosition ();
    }

    public void setPosition (LatLng position)
    {
        m_delegate.setPosition (position);
    }

    public int getDrawPosition ()
    {
        return m_delegate.getDrawPosition ();
    }

    public void setDrawPosition (int position)
    {
        m_delegate.setDrawPosition (position);
    }

    public void setIcons (List<Bitmap> icons)
    {
        m_delegate.setIcons (icons);
    }

    public float getBearing ()
    {
        return m_delegate.getBearing ();
    }

    public void setBearing (float bearing)
    {
        m_delegate.setBearing (bearing);
    }

    public void setClickable (boolean value)
    {
        m_delegate.setClickable (value);
    }

    public int getZIndex ()
    {
        return m_delegate.getZIndex ();
    }

    public void setZIndex (int zIndex)
    {
        m_delegate.setZIndex (zIndex);
    }

    public boolean isClickable ()
    {
        return m_delegate.isClickable ();
    }

    public boolean isVisible ()
    {
        return m_delegate.isVisible ();
    }

    public void setVisible (boolean visibility)
    {
        m_delegate.setVisible (visibility);
    }

    public boolean isForce ()
    {
        return m_delegate.isForce ();
    }

    public void setForce (boolean forceVisibility)
    {
        m_delegate.setForce (forceVisibility);
    }

    /**
     * The texts are read from the delegate's getTexts, and setLabelTextInfo writes them through
     * setTexts, so the names differ between the two layers.
     */
    public List<LabelTextInfo> getLabelTextInfo ()
    {
        return m_delegate.getTexts ();
    }

    public void setLabelTextInfo (List<LabelTextInfo> info)
    {
        m_delegate.setTexts (info);
    }

    public String getId ()
    {
        return m_delegate.getId ();
    }

    public void remove ()
    {
        m_delegate.remove ();
    }

}
