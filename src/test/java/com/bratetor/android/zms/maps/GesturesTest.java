/*
 * Drives MapView with synthetic MotionEvents under Robolectric and checks the resulting camera:
 * drags and flings, pinch, twist and two-finger tilt, double-tap and two-finger-tap zoom, long
 * press, and the gesture switches and plays in UiSettings. Time moves only through wait, which
 * advances the main looper clock. The gaps between events therefore decide whether a gesture reads
 * as a tap, a long press, a drag or a fling.
 */
package com.bratetor.android.zms.maps;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GesturesTest {
    /**
     * Puts pointer index 1 into the action, so the event is the second finger going down or up.
     */
    private static final int SECOND_DOWN = ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT);
    private final MapTestSupport s = new MapTestSupport();
    private final ZDCMap map = s.map;
    private final UiSettings ui = map.getUiSettings();

    private static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private double zoom() {
        return map.getCameraPosition().zoom;
    }

    private void assertAt(LatLng expected) {
        assertEquals(expected.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(expected.longitude, map.getCameraPosition().target.longitude, 1e-6);
    }

    /** A slow drag: the finger rests before it lifts, so no fling follows. */
    private void drag(float fromX, float toX) {
        s.touch(ACTION_DOWN, fromX, 100);
        wait(20);
        s.touch(ACTION_MOVE, toX, 100);
        wait(300);
        s.touch(ACTION_MOVE, toX, 100);
        s.touch(ACTION_UP, toX, 100);
    }

    /** Two fingers 100 px apart about (150, 100), turned clockwise by the given angle. */
    private static float[] turned(double degrees) {
        // At 0 degrees the fingers are at (100, 100) and (200, 100); at 90 degrees they are at
        // (150, 50) and (150, 150), since y grows downward.
        float dx = (float) (50 * Math.cos(Math.toRadians(degrees))), dy = (float) (50 * Math.sin(Math.toRadians(degrees)));
        return new float[] {150 - dx, 100 - dy, 150 + dx, 100 + dy};
    }

    /**
     * The second press is left down, so each caller ends the gesture with its own ACTION_UP, with
     * or without a move first.
     */
    private void doubleTap(float x, float y) {
        s.touch(ACTION_DOWN, x, y);
        wait(50);
        s.touch(ACTION_UP, x, y);
        wait(50);
        s.touch(ACTION_DOWN, x, y);
        wait(50);
    }

    /** Two fingers down, moved through the given positions (x1, y1, x2, y2 each), then lifted. */
    private void twoFingers(float[]... positions) {
        float[] p = positions[0];
        s.touch(ACTION_DOWN, p[0], p[1]);
        // Both fingers go down at the first position, and the loop then moves through every
        // position including that first one, so a single position makes a two-finger tap.
        s.touch(SECOND_DOWN, p);
        for (float[] next : positions) {
            wait(20);
            s.touch(ACTION_MOVE, next);
            p = next;
        }
        s.touch(SECOND_UP, p);
        s.touch(ACTION_UP, p[0], p[1]);
        s.idleForTaps();
    }

    @Test
    public void scrollAndFlingPan() throws Exception {
        // A finger moved 50 px left brings the place that was at (200, 100) under the camera
        // target.
        LatLng right = s.at(200, 100);
        drag(150, 100);
        s.idleForTaps();
        assertAt(right);

        double lng = map.getCameraPosition().target.longitude;
        fling();
        // Read when the finger lifts; 2 s later the longitude must have grown further.
        double afterDrag = map.getCameraPosition().target.longitude;
        wait(2000);
        assertTrue(afterDrag > lng);
        assertTrue("the fling goes on after the finger", map.getCameraPosition().target.longitude > afterDrag);

        fling();
        wait(50);
        s.touch(ACTION_DOWN, 100, 100);
        // dirty is private to MapView, so it is read by reflection.
        Field dirty = MapView.class.getDeclaredField("dirty");
        dirty.setAccessible(true);
        assertFalse("a touch that stops the fling leaves the map clean", dirty.getBoolean(s.view));
        s.touch(ACTION_UP, 100, 100);
    }

    /** A quick drag from right to left: the map flings on after the finger lifts. */
    private void fling() {
        s.touch(ACTION_DOWN, 200, 100);
        wait(10);
        s.touch(ACTION_MOVE, 150, 100);
        wait(10);
        s.touch(ACTION_MOVE, 100, 100);
        s.touch(ACTION_UP, 100, 100);
    }

    @Test
    public void pinchRotateAndTilt() {
        // The fingers go from 100 px to 150 px apart, so the zoom rises by log2(1.5), about 0.585,
        // to about 10.585.
        twoFingers(new float[] {100, 100, 200, 100}, new float[] {75, 100, 225, 100});
        assertEquals(10 + Math.log(1.5) / Math.log(2), zoom(), 1e-6);

        // The first 10 degrees only pass the rotate play; the next 10 turn the map.
        twoFingers(turned(5), turned(5), turned(15), turned(25));
        assertEquals("a clockwise twist raises the bearing", 10, map.getCameraPosition().bearing, 0.5);

        // Fingers sliding up side by side, 140 px in all, leave a tilt of 4.
        twoFingers(new float[] {100, 180, 200, 180}, new float[] {100, 60, 200, 60}, new float[] {100, 40, 200, 40});
        assertEquals(4, map.getCameraPosition().tilt, 1e-4);
    }

    @Test
    public void tapsThatZoom() {
        LatLng point = s.at(60, 50);
        doubleTap(60, 50);
        s.touch(ACTION_UP, 60, 50);
        s.idleForTaps();
        assertEquals(11, zoom(), 1e-9);
        // The zoom happens about the tapped point: the place under (60, 50) is still there.
        assertEquals(point.latitude, s.at(60, 50).latitude, 1e-6);

        doubleTap(60, 50);
        // Moving 40 px down before lifting adds only 0.2 to the 11 left by the first double tap,
        // so the drag takes the place of the one-step zoom.
        s.touch(ACTION_MOVE, 60, 90);
        s.touch(ACTION_UP, 60, 90);
        s.idleForTaps();
        assertEquals("dragging after a double tap", 11.2, zoom(), 1e-9);

        // A two-finger tap without movement zooms out by one, from 11.2 to 10.2.
        twoFingers(new float[] {100, 100, 200, 100});
        assertEquals("two-finger tap", 10.2, zoom(), 1e-9);
    }

    @Test
    public void longPressReachesTheLongClickListener() {
        List<LatLng> pressed = new ArrayList<>();
        map.setOnMapLongClickListener(pressed::add);
        LatLng point = s.at(60, 50);
        // Held for 1000 ms without moving, the press reaches the listener once, with the place
        // under the finger.
        s.touch(ACTION_DOWN, 60, 50);
        wait(1000);
        s.touch(ACTION_UP, 60, 50);
        assertEquals(1, pressed.size());
        assertEquals(point.latitude, pressed.get(0).latitude, 1e-6);
    }

    @Test
    public void enableFlagsAndPlays() {
        LatLng target = map.getCameraPosition().target;
        // With scrolling off, the 50 px drag leaves the target unchanged.
        ui.setScrollGesturesEnabled(false);
        drag(150, 100);
        s.idleForTaps();
        assertAt(target);

        ui.setScrollGesturesEnabled(true);
        // With the scroll play set to 80, the same 50 px drag still leaves the target where it
        // was.
        ui.setPlayOfScroll(80);
        drag(150, 100);
        s.idleForTaps();
        assertAt(target);

        // With every gesture off, neither the double tap nor the pinch moves the zoom from 10.
        ui.setAllGesturesEnabled(false);
        doubleTap(60, 50);
        s.touch(ACTION_UP, 60, 50);
        s.idleForTaps();
        twoFingers(new float[] {100, 100, 200, 100}, new float[] {75, 100, 225, 100});
        assertEquals(10, zoom(), 1e-9);
    }
}
