/*
 * Gives callers a handle on one map marker. Every getter and setter, plus showing or hiding its
 * info window and removing the marker, forwards to a MarkerDelegate that holds the actual state.
 * Two Markers are equal when their delegates are equal.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.delegate.MarkerDelegate;

/**
 * Wrapper forwarding to a MarkerDelegate. With a null delegate every method except equals and
 * hashCode throws NullPointerException.
 */
public final class Marker
{

    /**
     * Holds the same string in every instance, so it never tells two Markers apart; equality rests
     * on the delegate alone.
     */
    private final String TAG = "Marker"; //$NON-NLS-1$

    private MarkerDelegate m_delegate;

    public Marker (MarkerDelegate delegate)
    {
        m_delegate = delegate;
    }

    @Override
    public boolean equals (Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass () != o.getClass ())
            return false;

        Marker that = (Marker) o;

        if (TAG != null ? !TAG.equals (that.TAG) : that.TAG != null)
            return false;
        return m_delegate != null ? m_delegate.equals (that.m_delegate) : that.m_delegate == null;

    }

    /**
     * Result is 31 * TAG hash + delegate hash, with 0 for a null delegate, so it matches equals.
     */
    @Override
    public int hashCode ()
    {
        int result = TAG != null ? TAG.hashCode () : 0;
        result = 31 * result + (m_delegate != null ? m_delegate.hashCode () : 0);
        return result;
    }

    public float getAlpha ()
    {
        return m_delegate.getAlpha ();
    }

    public String getId ()
    {
        return m_delegate.getId ();
    }

    public LatLng getPosition ()
    {
        return m_delegate.getPosition ();
    }

    public float getRotation ()
    {
        return m_delegate.getRotation ();
    }

    public String getSnippet ()
    {
        return m_delegate.getSnippet ();
    }

    public String getTitle ()
    {
        return m_delegate.getTitle ();
    }

    public void hideInfoWindow ()
    {
        m_delegate.hideInfoWindow ();
    }

    public boolean isInfoWindowShown ()
    {
        return m_delegate.isInfoWindowShown ();
    }

    public boolean isVisible ()
    {
        return m_delegate.isVisible ();
    }

    public void remove ()
    {
        m_delegate.remove ();
    }

    public void setAlpha (float alpha)
    {
        m_delegate.setAlpha (alpha);
    }

    /**
     * Both values are passed to the delegate unchanged; no range is checked here.
     */
    public void setAnchor (float x, float y)
    {
        m_delegate.setAnchor (x, y);
    }

    public void setIcon (Bitmap bitmap)
    {
        m_delegate.setIcon (bitmap);
    }

    public void setInfoWindowAnchor (float x, float y)
    {
        m_delegate.setInfoWindowAnchor (x, y);
    }

    /**
     * Forwards to the delegate's setInfoWindowOffset, so x and y arrive there as an offset even
     * though this method calls them a position.
     */
    public void setInfoWindowPosition (float x, float y)
    {
        m_delegate.setInfoWindowOffset (x, y);
    }

    public void setPosition (LatLng point)
    {
        m_delegate.setPosition (point);
    }

    public void setRotation (float rotation)
    {
        m_delegate.setRotation (rotation);
    }

    public void setSnippet (String snippet)
    {
        m_delegate.setSnippet (snippet);
    }

    public void setTitle (String title)
    {
        m_delegate.setTitle (title);
    }

    public void setVisible (boolean visible)
    {
        m_delegate.setVisible (visible);
    }

    public void showInfoWindow ()
    {
        m_delegate.showInfoWindow ();
    }

}
