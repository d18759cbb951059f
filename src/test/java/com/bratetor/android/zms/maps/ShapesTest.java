/*
 * Tests shapes on the map: polygons with holes, circles, polylines, ground overlays and labels.
 * Shapes are placed and tapped by pixel through the projection of the 300 x 200 map from
 * MapTestSupport. listen() sends every shape click listener and the plain map click listener into
 * one list, and tap() clears that list, taps and returns it. Each tap therefore yields either the
 * shapes that were hit or a single LatLng for a map click. Further tests cover argument checks,
 * setters, parcel round trips and ground overlay sizing.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapesTest {
    private final MapTestSupport s = new MapTestSupport();
    private final ZDCMap map = s.map;
    /**
     * Holds shapes from the shape listeners, which pass collections added with addAll, and LatLng
     * values from the map click listener.
     */
    private final List<Object> clicked = new ArrayList<>();

    /**
     * Returns the corners of a square of side 2 * half centred on (x, y), in the order top-left,
     * bottom-left, bottom-right, top-right. For example, square(60, 60, 30) spans pixels 30 to 90
     * on both axes.
     */
    private List<LatLng> square(int x, int y, int half) {
        return Arrays.asList(s.at(x - half, y - half), s.at(x - half, y + half), s.at(x + half, y + half), s.at(x + half, y - half));
    }

    private void listen() {
        map.setOnPolygonClickListener(clicked::addAll);
        map.setOnPolylineClickListener(clicked::addAll);
        map.setOnCircleClickListener(clicked::addAll);
        map.setOnGroundOverlayClickListener(clicked::addAll);
        map.setOnLabelClickListener(clicked::addAll);
        map.setOnMapClickListener(clicked::add);
    }

    /**
     * Returns the shared list itself, so the next tap() clears it; copy the result first if it is
     * needed after another tap.
     */
    private List<Object> tap(int x, int y) {
        clicked.clear();
        s.tap(x, y);
        return clicked;
    }

    private Label addLabel(String text) {
        // The label is anchored at pixel (250, 60); the tests tap (255, 62), a few pixels off the
        // anchor.
        return map.addLabel(new LabelOptions().position(s.at(250, 60)).clickable(true).addLabelTextInfo(new LabelTextInfo().text(text)));
    }

    @Test
    public void tapsReachTheShapeUnderThem() {
        listen();
        Polygon polygon = map.addPolygon(new PolygonOptions().addAll(square(60, 60, 30)).addHole(square(60, 60, 10)).clickable(true));
        Circle circle = map.addCircle(new CircleOptions().center(s.at(150, 150)).radius(3000).clickable(true));
        Polyline polyline = map.addPolyline(new PolylineOptions().add(s.at(200, 120), s.at(290, 120)).clickable(true));
        GroundOverlay overlay = map.addGroundOverlay(new GroundOverlayOptions().image(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .positionFromBounds(new LatLngBounds(s.at(200, 190), s.at(240, 150))).clickable(true));
        Label label = addLabel("A");

        // Pixel (40, 40) lies inside the outer square, 30 to 90, but outside the hole, 50 to 70.
        assertEquals(Collections.singletonList(polygon), tap(40, 40));
        assertEquals(Collections.singletonList(circle), tap(152, 148));
        assertEquals(Collections.singletonList(polyline), tap(250, 125));
        // Pixel (220, 170) is the centre of the overlay's 200 to 240 by 150 to 190 area.
        assertEquals(Collections.singletonList(overlay), tap(220, 170));
        assertEquals(Collections.singletonList(label), tap(255, 62));
        // Pixel (60, 60) is the hole's centre, so only the map click is reported, and that result
        // is a LatLng.
        assertEquals("the hole is not the polygon", 1, tap(60, 60).size());
        assertTrue(clicked.get(0) instanceof LatLng);
        // Pixel (120, 20) is covered by no shape.
        assertTrue(tap(120, 20).get(0) instanceof LatLng);

        // After clear() the same tap that hit the polygon falls through to the map.
        map.clear();
        assertTrue("cleared shapes are gone", tap(40, 40).get(0) instanceof LatLng);
    }

    @Test
    public void shapesAreCheckedWhenAdded() {
        try {
            // A polygon of two vertices is rejected when it is added.
            map.addPolygon(new PolygonOptions().add(s.at(0, 0), s.at(10, 10)));
            fail("two points");
        } catch (IllegalArgumentException expected) {
        }
        Polygon polygon = map.addPolygon(new PolygonOptions().addAll(square(60, 60, 30)));
        try {
            // A hole is checked the same way; two points are rejected.
            polygon.setHoles(Collections.singletonList(Arrays.asList(s.at(55, 55), s.at(60, 60))));
            fail("a hole of two points");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A label with empty text and no icon is rejected.
            map.addLabel(new LabelOptions().position(s.at(10, 10)).addLabelTextInfo(new LabelTextInfo().text("")));
            fail("no icon and no text");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A circle with zero radius is rejected.
            map.addCircle(new CircleOptions().center(s.at(10, 10)).radius(0));
            fail("no radius");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void labelVisibilityAndClickability() {
        listen();
        Label label = addLabel("A");
        label.setVisible(false);
        assertFalse(label.isVisible());
        assertTrue(label.isClickable());
        // A hidden label takes no tap even though it is still clickable.
        assertTrue("a hidden label takes no tap", tap(255, 62).get(0) instanceof LatLng);
        label.setVisible(true);
        label.setClickable(false);
        assertTrue(label.isVisible());
        assertFalse(label.isClickable());
        assertTrue(tap(255, 62).get(0) instanceof LatLng);
        label.setClickable(true);
        assertEquals(Collections.singletonList(label), tap(255, 62));
    }

    @Test
    public void shapeSettersMoveAndHideShapes() {
        listen();
        Polygon polygon = map.addPolygon(new PolygonOptions().addAll(square(60, 60, 30)).clickable(true));
        // The polygon moves to a square spanning 210 to 270 by 30 to 90, with a hole spanning 230
        // to 250 by 50 to 70. Pixel (220, 40) lies inside the outer ring and outside the hole.
        polygon.setPoints(square(240, 60, 30));
        polygon.setHoles(Collections.singletonList(square(240, 60, 10)));
        assertEquals(1, polygon.getHoles().size());
        // getPoints must equal the list that was set, compared element by element through LatLng
        // equality.
        assertEquals(square(240, 60, 30), polygon.getPoints());
        assertEquals(Collections.singletonList(polygon), tap(220, 40));
        polygon.setVisible(false);
        assertFalse(polygon.isVisible());
        assertTrue(tap(220, 40).get(0) instanceof LatLng);

        Circle circle = map.addCircle(new CircleOptions().center(s.at(60, 150)).radius(1000).clickable(true));
        circle.setCenter(s.at(150, 150));
        circle.setRadius(5000);
        assertEquals(5000, circle.getRadius(), 0);
        assertEquals(Collections.singletonList(circle), tap(160, 150));
        circle.setClickable(false);
        // A shape that is visible but not clickable lets the tap through to the map.
        assertTrue(tap(160, 150).get(0) instanceof LatLng);

        Polyline polyline = map.addPolyline(new PolylineOptions().add(s.at(10, 100), s.at(100, 100)).clickable(true));
        polyline.setPoints(Arrays.asList(s.at(10, 190), s.at(100, 190)));
        assertEquals(2, polyline.getPoints().size());
        // The old line at y = 100 no longer takes taps, while the moved line at y = 190 is hit by
        // a tap 2 px away at y = 188.
        assertTrue(tap(50, 100).get(0) instanceof LatLng);
        assertEquals(Collections.singletonList(polyline), tap(50, 188));
        polyline.remove();
        assertTrue(tap(50, 188).get(0) instanceof LatLng);
    }

    /**
     * The parcel is rewound to position 0 before reading, so the creator reads from the start of
     * what writeToParcel wrote.
     */
    private static <T extends Parcelable> T throughAParcel(T options, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void shapeOptionsKeepClickableThroughAParcel() {
        assertTrue(throughAParcel(new LabelOptions().position(s.at(10, 10)).clickable(true), LabelOptions.CREATOR).isClickable());
        assertTrue(throughAParcel(new PolygonOptions().addAll(square(60, 60, 30)).clickable(true), PolygonOptions.CREATOR).isClickable());
        // Both flags must survive together: clickable stays true and visible stays false.
        PolylineOptions line = throughAParcel(new PolylineOptions().add(s.at(10, 10), s.at(90, 10)).clickable(true).visible(false), PolylineOptions.CREATOR);
        assertTrue(line.isClickable());
        assertFalse(line.isVisible());
    }

    @Test
    public void groundOverlaySizeAndBoundsFollowEachOther() {
        // The bitmap is 40 x 20, a 2:1 shape, and the width is 2000 m, so the expected height is
        // 1000 m.
        GroundOverlay overlay = map.addGroundOverlay(new GroundOverlayOptions().image(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
                .position(new LatLng(35.0, 139.0), 2000));
        assertEquals(1000, overlay.getHeight(), 1e-3);
        LatLngBounds bounds = overlay.getBounds();
        // The test converts metres to degrees of latitude by dividing by 111319.49, so 1000 m
        // gives a span of about 0.00898 degrees.
        assertEquals(1000 / 111319.49, bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);

        // With one dimension, the 2:1 shape is kept, so a width of 4000 gives a height of 2000.
        // With two, both are set, so a height of 300 gives a span of about 0.0027 degrees.
        overlay.setDimensions(4000);
        assertEquals(2000, overlay.getHeight(), 1e-3);
        overlay.setDimensions(600, 300);
        assertEquals(300 / 111319.49, overlay.getBounds().northeast.latitude - overlay.getBounds().southwest.latitude, 1e-6);

        LatLngBounds moved = new LatLngBounds(new LatLng(34.99, 138.99), new LatLng(35.01, 139.01));
        // The new bounds are 0.02 degrees tall and centred on 35.0, so the position becomes 35.0
        // and the height about 0.02 * 111319.49, or 2226 m, within 1 m.
        overlay.setPositionFromBounds(moved);
        assertEquals(35.0, overlay.getPosition().latitude, 1e-9);
        assertEquals(0.02 * 111319.49, overlay.getHeight(), 1);
        assertNotNull(overlay.getId());
    }
}
