/*
 * Checks that map state survives Android's save and restore. One test saves a MapView into a
 * Bundle, sends it through a real Parcel, and passes it to a new MapView's onCreate. The other
 * recreates an activity that holds a MapFragment and gets the map back from the fragment found by
 * tag. After restore the camera, map type, UI settings and compass layout are compared.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    /**
     * Assigned by the getMapAsync callbacks in the fragment test. It is set to null after
     * recreate, so the later asserts can pass only on the map from the recreated fragment.
     */
    private ZDCMap map;

    @Test
    public void mapViewStateSurvivesAParcel() {
        MapTestSupport s = new MapTestSupport();
        // The test later checks zoom 12 and bearing 20 from the fourth value; the third value is
        // not compared.
        s.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(34.0, 135.0), 12, 10, 20)));
        s.map.setMapType("night");
        s.map.getUiSettings().setScrollGesturesEnabled(false);
        s.map.getUiSettings().setCompassEnabled(true);
        // The test expects the third margin value, 3, to end up as the compass's rightMargin, and
        // the gravity to be kept as given.
        s.map.getUiSettings().setCompassPosition(Gravity.LEFT | Gravity.BOTTOM, 1, 2, 3, 4);
        s.map.setMyLocationEnabled(false);
        Bundle out = new Bundle();
        s.view.onSaveInstanceState(out);
        // Writing the Bundle to a Parcel and reading it back makes every value go through its
        // Parcelable form, instead of being passed by reference inside the Bundle.
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        // The reading Bundle needs this class loader to unparcel the map package's own Parcelable
        // classes.
        in.setClassLoader(MapView.class.getClassLoader());

        // This view is built without options, so the restored values can only come from the
        // Bundle.
        MapView restored = new MapView(s.activity);
        s.activity.setContentView(restored);
        restored.onCreate(in);
        CameraPosition camera = restored.getCameraPosition();
        assertEquals(34.0, camera.target.latitude, 1e-9);
        assertEquals(12, camera.zoom, 1e-9);
        assertEquals(20, camera.bearing, 1e-4);
        assertEquals("night", restored.getMapType());
        assertFalse(restored.getUiSettings().isScrollGesturesEnabled());
        // A setting the test never touched keeps its default of true.
        assertTrue(restored.getUiSettings().isZoomGesturesEnabled());
        assertFalse("my location stays off", restored.isMyLocationEnabled());
        CompassView compass = null;
        for (int i = 0; i < restored.getChildCount(); i++) {
            if (restored.getChildAt(i) instanceof CompassView) {
                compass = (CompassView) restored.getChildAt(i);
            }
        }
        // If no CompassView child was found, compass is null here and the test fails with an
        // exception.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) compass.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, lp.gravity);
        assertEquals(3, lp.rightMargin);
    }

    @Test
    public void mapFragmentComesBackWithItsState() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        MapFragment fragment = MapFragment.newInstance(new ZDCMapOptions().mapType("day").compassEnabled(false));
        // The callback is registered before the fragment is attached, and the asserts below need
        // it to have run once the transaction has executed.
        fragment.getMapAsync(ready -> map = ready);
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "map").commit();
        // commit() is asynchronous; executePendingTransactions runs the add now, so the map exists
        // before the next line.
        controller.get().getFragmentManager().executePendingTransactions();
        assertFalse(map.getUiSettings().isCompassEnabled());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.5, 135.5), 13));
        map.setMapType("night");

        // recreate() destroys and rebuilds the activity, and the framework restores the fragment
        // under the same "map" tag.
        controller.recreate();
        map = null;
        ((MapFragment) controller.get().getFragmentManager().findFragmentByTag("map")).getMapAsync(ready -> map = ready);
        assertEquals(34.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13, map.getCameraPosition().zoom, 1e-9);
        assertEquals("night", map.getMapType());
        assertFalse(map.getUiSettings().isCompassEnabled());
    }
}
