/*
 * Checks that ZDCMapOptions carries its settings through a Parcel and through XML layout
 * attributes, and that flags left unset read as true afterwards.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.AttributeSet;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZDCMapOptionsTest {

    @Test
    public void optionsSurviveAParcel() {
        // The whole CameraPosition is later compared with equals against the one read back.
        CameraPosition camera = new CameraPosition(new LatLng(35.5, 139.5), 12, 10, 45);
        ZDCMapOptions options = new ZDCMapOptions().camera(camera).mapType("night").compassEnabled(false).scaleBarEnabled(false);
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        ZDCMapOptions read = (ZDCMapOptions) ZDCMapOptions.CREATOR.createFromParcel(parcel);
        assertEquals(camera, read.getCamera());
        assertEquals("night", read.getMapType());
        assertFalse(read.getCompassEnabled());
        assertFalse(read.getScaleBarEnabled());
        // The zoom-gestures flag was never set, so it must read back as true.
        assertTrue(read.getZoomGesturesEnabled());
    }

    @Test
    public void optionsFromXmlAttributes() {
        // The values are strings, as they would be in a layout file, and createFromAttributes must
        // parse them into numbers, booleans and the map type; attributes not given keep their
        // defaults.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cameraTargetLat, "34.5")
                .addAttribute(R.attr.cameraTargetLng, "135.25")
                .addAttribute(R.attr.cameraZoom, "10")
                .addAttribute(R.attr.cameraBearing, "90")
                .addAttribute(R.attr.mapType, "day")
                .addAttribute(R.attr.uiCompass, "false")
                .addAttribute(R.attr.uiZoomControls, "false")
                .build();
        ZDCMapOptions options = ZDCMapOptions.createFromAttributes(RuntimeEnvironment.getApplication(), attrs);
        CameraPosition camera = options.getCamera();
        assertEquals(34.5, camera.target.latitude, 1e-6);
        assertEquals(135.25, camera.target.longitude, 1e-6);
        assertEquals(10, camera.zoom, 1e-6);
        assertEquals(90, camera.bearing, 1e-6);
        assertEquals("day", options.getMapType());
        assertFalse(options.getCompassEnabled());
        assertFalse(options.getZoomControlsEnabled());
        assertTrue(options.getScrollGesturesEnabled());
    }
}
