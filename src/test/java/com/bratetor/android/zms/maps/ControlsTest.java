/*
 * Checks the map's on-screen controls under Robolectric: zoom buttons with the repeat of a held
 * button, the compass needle and its reset, the scale bar label, the centre marker, and the button
 * images for each UI type. Each test finds a control through MapTestSupport, acts on the control
 * or the map, and reads the result back from the camera or the control's views. Each control is
 * then switched off through UiSettings, which leaves it INVISIBLE rather than GONE.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * The camera starts at zoom 10 with no tilt or bearing, so the zoom steps below stay whole
     * numbers: 10 + 1 = 11, then 11 - 2 = 9.
     */
    private final MapTestSupport s = new MapTestSupport(new ZDCMapOptions()
            .camera(new CameraPosition(new LatLng(35.0, 139.0), 10, 0, 0)));
    private final ZDCMap map = s.map;
    private final UiSettings ui = map.getUiSettings();

    private double zoom() {
        return map.getCameraPosition().zoom;
    }

    private static Bitmap background(View v) {
        return ((BitmapDrawable) v.getBackground()).getBitmap();
    }

    @Test
    public void zoomButtonsClickAndRepeat() throws Exception {
        ZoomControls controls = s.find(ZoomControls.class);
        View zoomIn = controls.getChildAt(0), zoomOut = controls.getChildAt(1);
        zoomIn.performClick();
        assertEquals(11, zoom(), 1e-9);
        zoomOut.performClick();
        zoomOut.performClick();
        assertEquals(9, zoom(), 1e-9);

        // A long press starts the repeat; after the sleep, ACTION_UP releases it and idle runs
        // what is pending, and the zoom must have climbed from 9 to at least 9.6.
        zoomIn.performLongClick();
        Thread.sleep(450);
        long now = SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        MapTestSupport.idle();
        double repeated = zoom();
        assertTrue("long press repeats", repeated >= 9.6 - 1e-9);
        // Waiting and idling again must leave the zoom where the release left it.
        Thread.sleep(250);
        MapTestSupport.idle();
        assertEquals("release stops it", repeated, zoom(), 1e-9);

        zoomIn.performLongClick();
        Rect button = new Rect();
        zoomIn.getGlobalVisibleRect(button);
        now = SystemClock.uptimeMillis();
        // An ACTION_CANCEL inside the button clears the package-visible repeating flag, just as a
        // release does.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, button.centerX(), button.centerY(), 0));
        assertFalse("a cancel on the button stops it too", controls.repeating);

        ui.setZoomControlsEnabled(false);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void compassFollowsTheBearingAndResetsIt() {
        CompassView compass = s.find(CompassView.class);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(35.0, 139.0), 10, 15, 30)));
        // The needle is the compass's first child and turns with the camera bearing, here 30
        // degrees.
        assertEquals(30, compass.getChildAt(0).getRotation(), 1e-4);
        compass.performClick();
        assertEquals(0, map.getCameraPosition().bearing, 0);
        assertEquals(0, map.getCameraPosition().tilt, 0);
        assertEquals(0, compass.getChildAt(0).getRotation(), 1e-4);

        // Only the second of the four numbers is checked: it becomes the top margin.
        ui.setCompassPosition(Gravity.LEFT | Gravity.BOTTOM, 1, 2, 3, 4);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) compass.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, lp.gravity);
        assertEquals(2, lp.topMargin);
        Bitmap needle = Bitmap.createBitmap(5, 9, Bitmap.Config.ARGB_8888);
        ui.setCompassNeedleImage(needle);
        assertTrue(background(compass.getChildAt(0)).sameAs(needle));
        ui.setCompassEnabled(false);
        assertEquals(View.INVISIBLE, compass.getVisibility());
    }

    @Test
    public void scaleBarFollowsTheMetresPerPixel() {
        ScaleBarView bar = s.find(ScaleBarView.class);
        map.UIF_Draw();
        MapTestSupport.idle();
        // 125 m a pixel at zoom 10 and 35 degrees north: 10 km is the first length under 150 px.
        assertEquals("10km", ((TextView) bar.getChildAt(0)).getText().toString());
        // At zoom 16 a pixel covers 125 / 64, about 1.95 m, so 200 m spans about 102 px.
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        map.UIF_Draw();
        MapTestSupport.idle();
        assertEquals("200m", ((TextView) bar.getChildAt(0)).getText().toString());
        ui.setScaleBarEnable(false);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void centerMarkerAndUiTypes() {
        // The ImageView found here is the one setCenterMarkerEnable hides, the centre marker.
        ImageView center = s.find(ImageView.class);
        assertEquals(View.VISIBLE, center.getVisibility());
        ui.setCenterMarkerEnable(false);
        assertEquals(View.INVISIBLE, center.getVisibility());
        ui.setCenterMarkerEnable(true);

        ImageButton myLocation = s.find(ImageButton.class);
        // Each row holds a UI type, the drawable expected on the my-location button and the
        // drawable expected on the centre marker.
        int[][] types = {
                {ui.BUTTON_TYPE1, R.drawable.pt1_btn_gps_on, R.drawable.pt1_map_center},
                {ui.BUTTON_TYPE2, R.drawable.pt2_btn_gps_on, R.drawable.pt2_map_center},
                {ui.BUTTON_TYPE3, R.drawable.pt3_btn_gps_on, R.drawable.pt3_map_center}};
        for (int[] type : types) {
            ui.changeUiType(type[0]);
            assertTrue(background(myLocation).sameAs(BitmapFactory.decodeResource(s.view.getResources(), type[1])));
            assertTrue(background(center).sameAs(BitmapFactory.decodeResource(s.view.getResources(), type[2])));
        }
        // The type 1 and type 2 button images differ, so the sameAs checks in the loop can tell
        // each type from the one before it.
        assertFalse(BitmapFactory.decodeResource(s.view.getResources(), R.drawable.pt1_btn_gps_on)
                .sameAs(BitmapFactory.decodeResource(s.view.getResources(), R.drawable.pt2_btn_gps_on)));
    }
}
