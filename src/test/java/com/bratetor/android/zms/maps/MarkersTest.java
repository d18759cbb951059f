/*
 * Tests markers on a map built by MapTestSupport. Each test adds a marker through add(), which
 * compares the map view's children before and after addMarker to capture the marker's new icon and
 * info-window views. The tests then act on those views directly, with performClick or camera
 * moves, and check the marker's state, the views' visibility and margins, and the listeners set on
 * the map. Further tests cover the marker's copy of its icon bitmap and the delivery of snapshots.
 */
package com.bratetor.android.zms.maps;

import static com.bratetor.android.zms.maps.MapTestSupport.H;
import static com.bratetor.android.zms.maps.MapTestSupport.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkersTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity and
     * map; map is read once, after the constructor has set it.
     */
    private final MapTestSupport s = new MapTestSupport();
    private final ZDCMap map = s.map;
    /**
     * Set by add(). icon holds the new child that is exactly an ImageView, and window holds the
     * new child of any other class.
     */
    private ImageView icon;
    private View window;

    /** Adds the marker and finds its two new views: the icon and the info window. */
    private Marker add(MarkerOptions options) {
        // Records the children present before addMarker, so that only the views added by this call
        // are picked up afterwards.
        List<View> before = new ArrayList<>();
        for (int i = 0; i < s.view.getChildCount(); i++) {
            before.add(s.view.getChildAt(i));
        }
        Marker marker = map.addMarker(options);
        for (int i = 0; i < s.view.getChildCount(); i++) {
            View child = s.view.getChildAt(i);
            if (!before.contains(child)) {
                // This is an exact class check, so an info window that subclasses ImageView would
                // still be stored as window.
                if (child.getClass() == ImageView.class) {
                    icon = (ImageView) child;
                } else {
                    window = child;
                }
            }
        }
        return marker;
    }

    /**
     * The icon's horizontal position is read from its FrameLayout leftMargin, so
     * markersFollowTheCamera can compare pixel offsets directly.
     */
    private int left(View v) {
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin;
    }

    @Test
    public void markerPropertiesReachTheirOwnMembers() {
        Marker marker = add(new MarkerOptions().position(new LatLng(35.0, 139.0)).title("T").snippet("S"));
        assertEquals("T", marker.getTitle());
        assertEquals("S", marker.getSnippet());
        marker.setTitle("A");
        marker.setSnippet("B");
        assertEquals("A", marker.getTitle());
        assertEquals("B", marker.getSnippet());
        // The view keeps markers keyed by id, so the id lookup shows whether the marker is
        // registered.
        assertTrue(s.view.getMarkers().containsKey(marker.getId()));
        marker.setAlpha(0.5f);
        assertEquals(0.5f, marker.getAlpha(), 0);
        // Alpha must reach the icon view as well as the marker object.
        assertEquals(0.5f, icon.getAlpha(), 0);
        marker.setVisible(false);
        assertFalse(marker.isVisible());
        // A hidden marker expects INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        marker.remove();
        assertFalse(s.view.getMarkers().containsKey(marker.getId()));
    }

    @Test
    public void tapOnTheIconShowsTheDefaultWindowAndRecentres() {
        // Pixel (60, 50) is away from the view centre (150, 100), so recentring shows up as a
        // changed camera target.
        LatLng place = s.at(60, 50);
        Marker marker = add(new MarkerOptions().position(place).title("Station").snippet("Exit A"));
        assertFalse(marker.isInfoWindowShown());
        // performClick runs the icon's click listener directly, without any touch dispatch or tap
        // timeout.
        icon.performClick();
        assertTrue(marker.isInfoWindowShown());
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals(place.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(place.longitude, map.getCameraPosition().target.longitude, 1e-9);
        marker.hideInfoWindow();
        assertEquals(View.INVISIBLE, window.getVisibility());
    }

    @Test
    public void listenersSetBeforeOrAfterTheMarker() {
        List<Marker> clicks = new ArrayList<>();
        List<Marker> windowClicks = new ArrayList<>();
        // The lambda returns List.add, which is true, so the listener reports every marker click
        // as handled.
        map.setOnMarkerClickListener(m -> clicks.add(m));
        map.setOnInfoWindowClickListener(windowClicks::add);
        // The listeners are set before the marker exists, so the marker must pick them up when it
        // is created.
        Marker first = add(new MarkerOptions().position(s.at(60, 50)).title("1"));
        View firstIcon = icon, firstWindow = window;
        firstIcon.performClick();
        firstWindow.performClick();
        assertEquals(1, clicks.size());
        assertSame(first, clicks.get(0));
        assertEquals(1, windowClicks.size());
        assertFalse("the listener handles the tap alone", first.isInfoWindowShown());

        // Once the listener is cleared, the default behaviour applies and the same click opens the
        // info window.
        map.setOnMarkerClickListener(null);
        firstIcon.performClick();
        assertTrue(first.isInfoWindowShown());
    }

    @Test
    public void adapterWindowForNewMarkers() {
        // The adapter returns a TextView, so add() stores that TextView as window; its class is
        // not ImageView.
        map.setInfoWindowAdapter(marker -> {
            TextView v = new TextView(s.activity);
            v.setText("custom " + marker.getTitle());
            return v;
        });
        List<Marker> windowClicks = new ArrayList<>();
        map.setOnInfoWindowClickListener(windowClicks::add);
        Marker marker = add(new MarkerOptions().position(s.at(60, 50)).title("X"));
        // The cast holds because the adapter's view is itself the marker's window child.
        assertEquals("custom X", ((TextView) window).getText().toString());
        marker.showInfoWindow();
        assertEquals(View.VISIBLE, window.getVisibility());
        window.performClick();
        assertEquals(1, windowClicks.size());
        assertSame(marker, windowClicks.get(0));
    }

    @Test
    public void markersFollowTheCamera() {
        add(new MarkerOptions().position(s.at(100, 80)));
        int x = left(icon);
        // The camera scrolls 50 px right, so the content shifts 50 px left; for example, a
        // leftMargin of 90 must become 40.
        map.moveCamera(CameraUpdateFactory.scrollBy(50, 0));
        // Runs queued main-looper work before the margin is read again.
        MapTestSupport.idle();
        assertEquals(x - 50, left(icon));
    }

    @Test
    public void iconIsTheMarkersOwnCopy() {
        Marker marker = add(new MarkerOptions().position(s.at(100, 80)));
        Bitmap bitmap = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        marker.setIcon(bitmap);
        // The caller recycles its bitmap. The shown bitmap staying unrecycled, with the height of
        // 12, shows that the marker kept its own copy.
        bitmap.recycle();
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertFalse(shown.isRecycled());
        assertEquals(12, shown.getHeight());
    }

    @Test
    public void snapshotIsDeliveredUnlessStopped() {
        List<Bitmap> shots = new ArrayList<>();
        // The first request is delivered on the next looper pass as a bitmap of W x H, that is 300
        // x 200. The second is stopped before the looper runs, so the count stays at 1.
        map.snapshot(shots::add, true);
        MapTestSupport.idle();
        assertEquals(1, shots.size());
        assertNotNull(shots.get(0));
        assertEquals(W, shots.get(0).getWidth());
        assertEquals(H, shots.get(0).getHeight());
        map.snapshot(shots::add, false);
        map.stopSnapshot();
        MapTestSupport.idle();
        assertEquals(1, shots.size());
    }
}
