/*
 * Drives MainActivity under Robolectric the way Unity's scripts would, printing each static call
 * with its result. It starts the CA server first, which sets zms.ca.url before the activity
 * exists. It then sizes the screen from system properties and creates the activity. Next it starts
 * the map, polls until it is ready and renders three frames. After that it moves the camera,
 * converts between locations and screen points, clamps zoom, logs through DeployGate and destroys
 * the map. The server is stopped in finally even if a step throws.
 */
package jp.co.zalvatro.starling;

import com.bratetor.android.zms.stubs.CaServer;
import com.deploygate.sdk.DeployGate;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays Unity's part, which is not rebuilt. It starts the CA server stand-in, creates
 * MainActivity, then calls its static methods frame by frame as Unity's scripts would and prints
 * each result. Run with: mvn -q test -Dtest=UnityHostExample (inputs: -Dwidth -Dheight -Dlat -Dlng
 * -Dzoom).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * String concatenation turns a null result into "null" rather than throwing.
     */
    private static void show(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // Integer.getInteger falls back to the default when the property is absent or not an
        // integer, but the parse calls below throw on a malformed lat, lng or zoom.
        int width = Integer.getInteger("width", 640);
        int height = Integer.getInteger("height", 480);
        double lat = Double.parseDouble(System.getProperty("lat", "35.6809"));
        double lng = Double.parseDouble(System.getProperty("lng", "139.7668"));
        float zoom = Float.parseFloat(System.getProperty("zoom", "14"));

        // Port 0 lets the OS choose a free port, and the URL built from it is stored in
        // zms.ca.url.
        CaServer ca = CaServer.start(0);
        try {
            // The screen Unity's view fills is the size of its texture.
            RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
            // The qualifiers must be set before setup, which runs the activity through create,
            // start and resume. With mdpi, 1 dp is 1 px, so a 640 by 480 default gives a 640 by
            // 480 pixel screen.
            Robolectric.buildActivity(MainActivity.class).setup();
            show("UnityPlayer.currentActivity", UnityPlayer.currentActivity.getClass().getSimpleName());
            show("getTextureID (no map yet)", MainActivity.getTextureID());

            MainActivity.onStartZDC(width, height, lat, lng, zoom);
            show("onStartZDC(" + width + ", " + height + ", " + lat + ", " + lng + ", " + zoom + ")", "started");
            // Counts calls to onReadyZDC, so becoming ready on the third call prints "3 poll(s)".
            // The loop never ends if the map never becomes ready.
            int polls = 1;
            while (!MainActivity.onReadyZDC()) {
                // Runs work posted to the main thread, which is what lets readiness change between
                // polls.
                ShadowLooper.idleMainLooper();
                polls++;
            }
            show("onReadyZDC", "true after " + polls + " poll(s)");
            for (int frame = 1; frame <= 3; frame++) {
                show("onRenderZDC frame " + frame, MainActivity.onRenderZDC());
                // Idling between frames lets main-thread work queued by one render finish before
                // the next.
                ShadowLooper.idleMainLooper();
            }
            show("getTextureID", MainActivity.getTextureID());
            show("onGetCameraPosition", MainActivity.onGetCameraPosition());

            MainActivity.onNewLatLng(35.6586, 139.7454);
            show("onNewLatLng(35.6586, 139.7454)", MainActivity.onGetCameraPosition());
            MainActivity.onScrollBy(100, -50);
            show("onScrollBy(100, -50)", MainActivity.onGetCameraPosition());
            MainActivity.onBearing(45);
            show("onBearing(45)", MainActivity.onGetCameraPosition());
            MainActivity.onZoomBy(1.5);
            show("onZoomBy(1.5)", MainActivity.onGetCameraPosition());
            MainActivity.onZoomTo(12);
            show("onZoomTo(12)", MainActivity.onGetCameraPosition());
            MainActivity.onSetCameraPosition(lat, lng, zoom, 0);
            show("onSetCameraPosition(" + lat + ", " + lng + ", " + zoom + ", 0)", MainActivity.onGetCameraPosition());

            show("onLocation2Screen(" + lat + ", " + lng + ")", MainActivity.onLocation2Screen(lat, lng));
            show("onLocation2Screen(35.6895, 139.6917)", MainActivity.onLocation2Screen(35.6895, 139.6917));
            show("onZDCScreen2Location(0, 0)", MainActivity.onZDCScreen2Location(0, 0));
            show("onZDCScreen2Location(" + width + ", " + height + ")", MainActivity.onZDCScreen2Location(width, height));

            // Clamping to 10 to 16 and then asking for 20 shows in the printed camera whether the
            // clamp holds.
            MainActivity.onClampZoom(10, 16);
            MainActivity.onZoomTo(20);
            show("onClampZoom(10, 16), onZoomTo(20)", MainActivity.onGetCameraPosition());
            show("getDpScale", MainActivity.getDpScale());

            MainActivity.DeployGateInstall();
            MainActivity.DeployGateLogError("error from Unity");
            MainActivity.DeployGateLogWarn("warning from Unity");
            MainActivity.DeployGateLogInfo("info from Unity");
            MainActivity.DeployGateLogVerbose("verbose from Unity");
            MainActivity.DeployGateLogDebug("debug from Unity");
            show("DeployGateInstall and DeployGateLog*, then DeployGate.isInitialized (only debuggable builds)", DeployGate.isInitialized());

            MainActivity.onDestroyZDC();
            // Lets teardown posted to the main thread run before the texture and ready state are
            // queried.
            ShadowLooper.idleMainLooper();
            show("onDestroyZDC, then getTextureID", MainActivity.getTextureID());
            show("onDestroyZDC, then onReadyZDC", MainActivity.onReadyZDC());
        } finally {
            ca.stop();
        }
    }
}
