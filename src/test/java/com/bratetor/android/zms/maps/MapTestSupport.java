/*
 * Builds a live map view inside a Robolectric activity and gives the map tests helpers to drive
 * it. The constructor lays the view out at W x H, runs the main looper so the getMapAsync callback
 * can assign map, then creates an offscreen buffer of the same size. touch builds multi-pointer
 * motion events and sends them to the view, and tap waits out the double-tap timeout so that a
 * single tap is confirmed. at and screen convert between pixels and LatLng through the map's
 * projection.
 */
package com.bratetor.android.zms.maps;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.ViewConfiguration;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A MapView of W x H in an activity, with an offscreen buffer of that size. */
class MapTestSupport {
    /**
     * The view size in pixels, also used for the buffer, so the view's centre is pixel (150, 100).
     */
    static final int W = 300, H = 200;

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final MapView view;
    /**
     * Null until the getMapAsync callback runs, and that happens only inside the constructor's
     * first idle().
     */
    ZDCMap map;

    MapTestSupport() {
        this(new ZDCMapOptions().camera(new CameraPosition(new LatLng(35.0, 139.0), 10, 0, 0)).mapType("day")
                .compassEnabled(false).zoomControlsEnabled(false));
    }

    MapTestSupport(ZDCMapOptions options) {
        view = new MapView(activity, options);
        activity.setContentView(view, new ViewGroup.LayoutParams(W, H));
        // The callback is registered before onCreate, and map is first read only after idle() has
        // run the queued main-looper work; calling UIF_CreateBuffer before that idle would read a
        // null map.
        view.getMapAsync(ready -> map = ready);
        view.onCreate(null);
        idle();
        map.UIF_CreateBuffer(W, H);
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the clock run past the double-tap timeout, so a lone tap is confirmed. */
    static void idleForTaps() {
        // Adds a 50 ms margin past the double-tap timeout, so with the usual 300 ms timeout the
        // clock moves 350 ms and a lone tap no longer waits for a second one.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
    }

    /**
     * The time of the last ACTION_DOWN, reused for every later event of the same gesture, because
     * MotionEvent expects all events of a gesture to share one down time.
     */
    private long downTime;

    /** A touch event now, with one pointer for each (x, y) pair. */
    void touch(int action, float... xy) {
        // Each pointer takes two values, so an odd trailing value is dropped; for example, four
        // values give two pointers with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN starts a new gesture. Moves, pointer-downs and ups keep the earlier
        // downTime, and their action values, including any pointer index, are passed through
        // unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // The trailing arguments are zero meta and button state, x and y precision of 1, and zero
        // device id, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idleForTaps();
    }

    /** The map's child view of exactly that class. */
    <T extends View> T find(Class<T> type) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // Matches the exact class only, so a subclass of type is skipped. The first match is
            // returned, and null if no child matches.
            if (view.getChildAt(i).getClass() == type) {
                return type.cast(view.getChildAt(i));
            }
        }
        return null;
    }

    LatLng at(int x, int y) {
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    Point screen(LatLng latLng) {
        return map.getProjection().toScreenLocation(latLng);
    }
}
