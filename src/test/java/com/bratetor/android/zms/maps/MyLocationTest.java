/*
 * Tests the my-location feature against Robolectric's shadow LocationManager. Fine-location
 * permission is granted and only the network provider is enabled before the map is built.
 * Locations are then injected with simulateLocation and the looper is run, so the map's change
 * listener, the view's stored location and the my-location button can be checked. Further tests
 * cover registration across pause and resume, and a custom LocationSource that receives the map's
 * listener.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
    /**
     * Fields are initialised in declaration order, so the permission and providers are set up
     * before s builds the map.
     */
    private final ShadowLocationManager locations = grantFineLocationOnly();
    private final MapTestSupport s = new MapTestSupport();
    private final ZDCMap map = s.map;
    private final List<Location> heard = new ArrayList<>();

    private static ShadowLocationManager grantFineLocationOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS is off and the network provider is on; fix() creates its locations from the network
        // provider to match.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return shadow;
    }

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        // Each location carries a different time in milliseconds (1000, 2000 and so on), so no two
        // are equal.
        location.setTime(time);
        return location;
    }

    private void push(Location location) {
        locations.simulateLocation(location);
        // Runs any queued main-looper work so that listeners have fired before the assertions.
        MapTestSupport.idle();
    }

    @Test
    public void sensorSourceFeedsTheMapAndTheButton() {
        map.setOnMyLocationChangeListener(heard::add);
        // No location is known before the first one is pushed.
        assertNull(s.view.getMyLocation());
        push(fix(35.01, 139.01, 1000));
        assertEquals(1, heard.size());
        assertEquals(35.01, s.view.getMyLocation().getLatitude(), 1e-9);

        ImageButton button = s.find(ImageButton.class);
        // A listener that returns true reports the click as handled, so the camera stays on the
        // 35.0 latitude from MapTestSupport's default options.
        map.setOnMyLocationButtonClickListener(() -> true);
        button.performClick();
        assertEquals("a listener returning true keeps the camera", 35.0, map.getCameraPosition().target.latitude, 1e-9);
        // With the listener cleared, the button moves the camera to the last location, 35.01,
        // 139.01.
        map.setOnMyLocationButtonClickListener(null);
        button.performClick();
        assertEquals(35.01, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(139.01, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void noUpdatesAfterPauseAndOneListenerAfterResume() {
        map.setOnMyLocationChangeListener(heard::add);
        s.view.onPause();
        // This location arrives while the view is paused, so nothing may be heard.
        push(fix(35.02, 139.02, 2000));
        assertTrue(heard.isEmpty());
        // The view is resumed, paused and resumed again. Exactly one callback for the next
        // location shows that the repeated resume did not leave two registrations.
        s.view.onResume();
        s.view.onPause();
        s.view.onResume();
        MapTestSupport.idle();
        // Drops anything delivered while resuming, so the count covers only the location pushed
        // next.
        heard.clear();
        push(fix(35.03, 139.03, 3000));
        assertEquals(1, heard.size());
    }

    @Test
    public void customLocationSource() {
        final List<LocationSource.OnLocationChangedListener> active = new ArrayList<>();
        map.setOnMyLocationChangeListener(heard::add);
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                active.add(listener);
            }

            @Override
            public void deactivate() {
                active.clear();
            }
        });
        // Setting the source activates it at once, handing over the map's listener.
        assertEquals(1, active.size());
        Location location = fix(34.5, 135.5, 5000);
        active.get(0).onLocationChanged(location);
        MapTestSupport.idle();
        // assertSame requires the very Location object passed to the listener, for both the
        // callback and the view's stored location.
        assertSame(location, heard.get(0));
        assertSame(location, s.view.getMyLocation());
        // Turning my location off must call deactivate, which empties active.
        map.setMyLocationEnabled(false);
        assertTrue(active.isEmpty());
    }
}
