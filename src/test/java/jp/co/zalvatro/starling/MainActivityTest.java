/*
 * Drives MainActivity through its static entry points. onStartZDC starts a 640 x 480 map, and
 * onReadyZDC is polled while the main looper runs. The camera, projection, zoom-clamp, render,
 * destroy and DeployGate calls are then checked against the activity's map_ and fragment_ fields
 * and against Robolectric's log. The @Before method builds a new activity for each test, and the
 * static calls are checked through that activity's fields.
 */
package jp.co.zalvatro.starling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.util.Log;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.deploygate.sdk.DeployGate;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void startMap() {
        // Starts a 640 x 480 map centred on 35.6809, 139.7668 at zoom 14.
        MainActivity.onStartZDC(640, 480, 35.6809, 139.7668, 14);
        // Runs at most 10 looper passes and stops as soon as the map reports ready; the callers
        // then assert on the state that was reached.
        for (int i = 0; i < 10 && !MainActivity.onReadyZDC(); i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startPollAndRender() {
        // Before any start there is no buffer (texture 0) and no ready map.
        assertEquals(0, MainActivity.getTextureID());
        assertFalse(MainActivity.onReadyZDC());
        startMap();
        assertTrue(MainActivity.onReadyZDC());
        assertFalse(activity.map_.getUiSettings().isMyLocationButtonEnabled());
        assertTrue(activity.initialized_);
        int texture = MainActivity.getTextureID();
        assertNotEquals(0, texture);
        assertTrue(MainActivity.onReadyZDC());
        // Polling again must not allocate another buffer, so the texture id stays the same.
        assertEquals("one buffer per map", texture, MainActivity.getTextureID());

        final int[] error = {0};
        activity.map_.setOnErrorOccurredCallback(code -> error[0] = code);
        assertFalse("the licence stand-in refuses the key", MainActivity.onRenderZDC());
        ShadowLooper.idleMainLooper();
        // The code reaches the callback only after the looper has run, and the same code is logged
        // at ERROR under the tag "Native Java".
        assertEquals(3, error[0]);
        assertTrue(ShadowLog.getLogsForTag("Native Java").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.endsWith("code = 3")));
    }

    @Test
    public void cameraMovesAndQuery() {
        startMap();
        MainActivity.onNewLatLng(35.0, 139.0);
        assertEquals(new LatLng(35.0, 139.0).latitude, MainActivity.onGetCameraPosition().target.latitude, 1e-9);
        MainActivity.onZoomTo(12);
        assertEquals(12, MainActivity.onGetCameraPosition().zoom, 1e-9);
        MainActivity.onZoomBy(1.5);
        // onZoomBy adds to the current zoom: 12 + 1.5 = 13.5.
        assertEquals(13.5, MainActivity.onGetCameraPosition().zoom, 1e-9);
        double lng = MainActivity.onGetCameraPosition().target.longitude;
        MainActivity.onScrollBy(100, 0);
        // Scrolling 100 px to the right moves the target east, so its longitude grows.
        assertTrue(MainActivity.onGetCameraPosition().target.longitude > lng);
        MainActivity.onBearing(30);
        // The map stores the bearing negated modulo 360, so 30 becomes 330, and
        // onGetCameraPosition turns it back into 30; likewise 90 becomes 270 below.
        assertEquals(330, activity.map_.getCameraPosition().bearing, 1e-4);
        assertEquals("negated back", 30, MainActivity.onGetCameraPosition().bearing, 1e-4);
        MainActivity.onSetCameraPosition(34.0, 135.0, 11, 90);
        CameraPosition cp = MainActivity.onGetCameraPosition();
        assertEquals(34.0, cp.target.latitude, 1e-9);
        assertEquals(135.0, cp.target.longitude, 1e-9);
        assertEquals(11, cp.zoom, 1e-9);
        assertEquals(90, cp.bearing, 1e-4);
        assertEquals(270, activity.map_.getCameraPosition().bearing, 1e-4);
    }

    @Test
    public void screenConversionsAndZoomClamp() {
        startMap();
        Point centre = MainActivity.onLocation2Screen(35.6809, 139.7668);
        // The start position maps to the centre of the 640 x 480 buffer, which is pixel (320,
        // 240).
        assertEquals(new Point(320, 240), centre);
        Point p = MainActivity.onLocation2Screen(35.69, 139.78);
        // Converting to a pixel and back must return the same coordinates within 1e-4 degrees.
        LatLng back = MainActivity.onZDCScreen2Location(p.x, p.y);
        assertEquals(35.69, back.latitude, 1e-4);
        assertEquals(139.78, back.longitude, 1e-4);

        // After clamping to the range 5 to 15, zoom 18 becomes 15 and zoom 3 becomes 5.
        MainActivity.onClampZoom(5, 15);
        MainActivity.onZoomTo(18);
        assertEquals(15, MainActivity.onGetCameraPosition().zoom, 1e-9);
        MainActivity.onZoomTo(3);
        assertEquals(5, MainActivity.onGetCameraPosition().zoom, 1e-9);
    }

    @Test
    public void destroyRemovesTheMap() {
        startMap();
        MainActivity.onDestroyZDC();
        // Runs the looper so the removal posted by destroy completes before the fields are
        // checked.
        ShadowLooper.idleMainLooper();
        assertNull(activity.map_);
        assertNull(activity.fragment_);
        assertEquals(0, activity.getFragmentManager().getFragments().size());
        assertEquals(0, MainActivity.getTextureID());
        assertNull(MainActivity.onGetCameraPosition());
        // With no map, these calls must not throw: zooming does nothing and rendering returns
        // false.
        MainActivity.onZoomBy(1);
        assertFalse(MainActivity.onRenderZDC());

        startMap();
        assertNotEquals("a new map gets a new buffer", 0, MainActivity.getTextureID());
        // The test starts the map twice, yet it expects the initialize-failed message logged only
        // once, so initialisation runs once per activity.
        assertEquals("initialised once per activity", 1, ShadowLog.getLogsForTag("Native Java").stream()
                .filter(l -> l.msg.equals("MapInitializer.initialize failed")).count());
    }

    @Test
    public void dpScaleAndDeployGate() {
        // getDpScale must return the display density of the activity's resources exactly.
        assertEquals(activity.getResources().getDisplayMetrics().density, MainActivity.getDpScale(), 0);
        assertFalse(DeployGate.isInitialized());
        // The SDK installs itself in debuggable builds only.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity.DeployGateInstall();
        assertTrue(DeployGate.isInitialized());
        // No DeployGate app is installed under Robolectric, so the SDK is initialised but reports
        // the app as unavailable.
        assertFalse("no DeployGate app on this device", DeployGate.isDeployGateAvaliable());
        // Nothing is asserted for these log calls; they must only complete without throwing.
        MainActivity.DeployGateLogError("e");
        MainActivity.DeployGateLogWarn("w");
        MainActivity.DeployGateLogInfo("i");
        MainActivity.DeployGateLogVerbose("v");
        MainActivity.DeployGateLogDebug("d");
    }
}
