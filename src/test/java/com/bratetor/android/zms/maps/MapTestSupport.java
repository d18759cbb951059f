package com.bratetor.android.zms.maps;

import android.app.Activity;
import android.view.View;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** A MapView in an activity, laid out at W x H with an offscreen buffer of that size. */
class MapTestSupport {
    static final int W = 400, H = 300;

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final MapView view;
    ZDCMap map;

    MapTestSupport() {
        this(new ZDCMapOptions().camera(new CameraPosition(new LatLng(35.0, 139.0), 10, 0, 0)).mapType("day"));
    }

    MapTestSupport(ZDCMapOptions options) {
        view = new MapView(activity, options);
        activity.setContentView(view);
        view.getMapAsync(ready -> map = ready);
        view.onCreate(null);
        layout();
        map.UIF_CreateBuffer(W, H);
        idle();
    }

    void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
