/*
 * Checks ZDCMap's camera API on a MapTestSupport map: each CameraUpdate type, fitting bounds, zoom
 * limits, camera-change reports, map and static projection, the visible region and the movable
 * area. It also covers zoom-level begin values, map types and the offscreen buffer with its draw
 * codes. Places are compared through MapTestSupport's at and screen conversions, so most checks
 * state where a place sits on the W by H view.
 */
package com.bratetor.android.zms.maps;

import static com.bratetor.android.zms.maps.MapTestSupport.H;
import static com.bratetor.android.zms.maps.MapTestSupport.W;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.VisibleRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapCameraTest {
    private final MapTestSupport s = new MapTestSupport();
    private final ZDCMap map = s.map;

    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    @Test
    public void cameraUpdatesOfEveryType() {
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(34.0, 135.0)));
        assertNear(new LatLng(34.0, 135.0), map.getCameraPosition().target);
        // newLatLng moves the target and keeps the starting zoom of 10.
        assertEquals(10, map.getCameraPosition().zoom, 1e-9);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.0, 139.0), 12));
        assertNear(new LatLng(35.0, 139.0), map.getCameraPosition().target);
        assertEquals(12, map.getCameraPosition().zoom, 1e-9);

        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(36.0, 140.0), 9, 20, 30)));
        assertNear(new LatLng(36.0, 140.0), map.getCameraPosition().target);
        assertEquals(9, map.getCameraPosition().zoom, 1e-9);
        assertEquals(20, map.getCameraPosition().tilt, 1e-9);
        assertEquals(30, map.getCameraPosition().bearing, 1e-9);

        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(35.0, 139.0), 10, 0, 0)));
        // scrollBy(100, 40) should bring to the target the place 100 px right of and 40 px below
        // the centre, so that place is read off first.
        LatLng right = s.at(W / 2 + 100, H / 2 + 40);
        map.moveCamera(CameraUpdateFactory.scrollBy(100, 40));
        assertNear(right, map.getCameraPosition().target);

        Point focus = new Point(50, 60);
        // Zooming by 2 about a focus keeps the place under the focus fixed while the zoom goes
        // from 10 to 12.
        LatLng underFocus = s.at(focus.x, focus.y);
        map.moveCamera(CameraUpdateFactory.zoomBy(2, focus));
        assertEquals(12, map.getCameraPosition().zoom, 1e-9);
        assertNear(underFocus, s.at(focus.x, focus.y));

        LatLng target = map.getCameraPosition().target;
        // zoomIn and zoomOut cancel out, 12 to 13 to 12, and zoomTo then sets 15; none of them
        // moves the target.
        map.moveCamera(CameraUpdateFactory.zoomIn());
        map.moveCamera(CameraUpdateFactory.zoomOut());
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
        assertEquals(15, map.getCameraPosition().zoom, 1e-9);
        assertNear(target, map.getCameraPosition().target);
    }

    @Test
    public void boundsUpdatesFitTheBounds() {
        LatLngBounds bounds = new LatLngBounds(new LatLng(34.0, 135.0), new LatLng(35.0, 136.5));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        Point sw = s.screen(bounds.southwest), ne = s.screen(bounds.northeast);
        // With 20 px padding and a pixel of slack for rounding, every side of the bounds lies at
        // least 19 px inside the view; y grows downward, so the north-east corner has the smaller
        // y.
        assertTrue(sw.x >= 19 && ne.x <= W - 19 && ne.y >= 19 && sw.y <= H - 19);
        // At least one side sits on its padding, so the bounds are drawn as large as they fit.
        assertTrue("as large as fits", sw.x <= 21 || sw.y >= H - 21);
        // Only the longitude is pinned, to 135.75, the midpoint of 135 and 136.5; the latitude is
        // compared with itself.
        assertNear(new LatLng(map.getCameraPosition().target.latitude, 135.75), map.getCameraPosition().target);

        // With a 100 by 100 px box, the larger of the bounds' screen width and height comes out at
        // 100 px, within 1.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100, 100));
        sw = s.screen(bounds.southwest);
        ne = s.screen(bounds.northeast);
        assertEquals(100, Math.max(ne.x - sw.x, sw.y - ne.y), 1);
    }

    @Test
    public void zoomLimitsClamp() {
        // A max of 12 and a min of 5 are accepted; a max of 22 is refused, and so is a min of 13,
        // which is above the max of 12.
        assertTrue(map.setMaxZoomLevel(12));
        assertTrue(map.setMinZoomLevel(5));
        assertFalse(map.setMaxZoomLevel(22));
        assertFalse(map.setMinZoomLevel(13));
        // zoomTo(18) stops at the max of 12, and zoomBy(-10) from 12, which would give 2, stops at
        // the min of 5.
        map.moveCamera(CameraUpdateFactory.zoomTo(18));
        assertEquals(12, map.getCameraPosition().zoom, 1e-9);
        map.moveCamera(CameraUpdateFactory.zoomBy(-10));
        assertEquals(5, map.getCameraPosition().zoom, 1e-9);
        map.moveCamera(CameraUpdateFactory.zoomTo(8));
        map.setMaxZoomLevel(6);
        assertEquals("a lower limit pulls the camera back", 6, map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void cameraChangeListenerHearsEachNewCamera() {
        List<CameraPosition> heard = new ArrayList<>();
        map.setOnCameraChangeListener(heard::add);
        // The first draw reports the starting camera; after the zoom change, two draws add only
        // one more report, so an unchanged camera is not reported again.
        map.UIF_Draw();
        MapTestSupport.idle();
        map.moveCamera(CameraUpdateFactory.zoomTo(11));
        map.UIF_Draw();
        map.UIF_Draw();
        MapTestSupport.idle();
        assertEquals(2, heard.size());
        assertEquals(11, heard.get(1).zoom, 1e-9);
    }

    @Test
    public void projectionRoundTripsInstanceAndStatic() {
        // Zoom 16, no tilt and a bearing of 40, so the round trip also covers a turned map.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(35.0, 139.0), 16, 0, 40)));
        LatLng place = new LatLng(35.001, 139.002);
        Point p = s.screen(place);
        LatLng onScreen = map.getProjection().fromScreenLocation(p);
        assertEquals(place.latitude, onScreen.latitude, 1e-4);
        assertEquals(place.longitude, onScreen.longitude, 1e-4);
        CameraPosition camera = map.getCameraPosition();
        // The static form, given the camera and the view size, yields the same point as the map's
        // projection.
        assertEquals(p, Projection.toScreenLocation(camera, place, W, H));
        LatLng back = Projection.fromScreenLocation(camera, p, W, H);
        assertEquals(place.latitude, back.latitude, 1e-4);
        assertEquals(place.longitude, back.longitude, 1e-4);
        assertEquals(new Point(W / 2, H / 2), s.screen(camera.target));
    }

    @Test
    public void visibleRegionHasTheScreenCorners() {
        VisibleRegion region = map.getProjection().getVisibleRegion();
        // The far corners are the top corners of the view, and the near corners the bottom ones.
        assertNear(s.at(0, 0), region.farLeft);
        assertNear(s.at(0, H), region.nearLeft);
        assertNear(s.at(W, H), region.nearRight);
        assertNear(s.at(W, 0), region.farRight);
        assertTrue(region.latLngBounds.contains(map.getCameraPosition().target));
        VisibleRegion fromCamera = Projection.getVisibleRegion(map.getCameraPosition(), W, H);
        assertNear(region.farLeft, fromCamera.farLeft);
        assertNear(region.nearRight, fromCamera.nearRight);
    }

    @Test
    public void movableAreaBringsTheCameraBack() {
        List<CameraPosition> outOfArea = new ArrayList<>();
        map.setOnOutOfAreaListener(outOfArea::add);
        LatLngBounds area = new LatLngBounds(new LatLng(34.0, 138.0), new LatLng(35.5, 139.5));
        map.setMovableArea(area);
        // A move inside the area reports nothing.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(34.5, 138.5)));
        MapTestSupport.idle();
        assertTrue(outOfArea.isEmpty());
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40.0, 138.5)));
        // A target north of the area is pulled back to its north edge, 35.5, with the longitude
        // kept; the listener hears of it once the looper is idled.
        assertNear(new LatLng(35.5, 138.5), map.getCameraPosition().target);
        MapTestSupport.idle();
        assertEquals(1, outOfArea.size());
        assertEquals(area, map.getMovableArea());
    }

    @Test
    public void zoomLevelBeginValues() {
        // Levels 2 and 21 take a value; levels 1 and 22 are refused.
        assertTrue(map.setZoomLevelBeginValue(2, 1000));
        assertTrue(map.setZoomLevelBeginValue(21, 21000));
        assertFalse(map.setZoomLevelBeginValue(1, 5));
        assertFalse(map.setZoomLevelBeginValue(22, 5));
        assertEquals(1000, map.getZoomLevelBeginValue(2));
        assertEquals(21000, map.getZoomLevelBeginValue(21));
    }

    @Test
    public void mapTypes() {
        assertEquals("day", map.getMapType());
        map.setMapType("night");
        assertEquals("night", map.getMapType());
        // After night is set, the type list still holds only day, while the engine's design file
        // list holds both.
        assertArrayEquals(new String[] {"day"}, map.getMapTypeList());
        assertTrue(Arrays.asList(JniBridge.getDesignFileNameList(s.view.getMapId())).containsAll(Arrays.asList("day", "night")));
    }

    @Test
    public void offscreenBufferAndDrawCodes() {
        List<Integer> errors = new ArrayList<>();
        map.setOnErrorOccurredCallback(errors::add);
        assertTrue(map.UIF_GetTextureID() != 0);
        // With the buffer in place the draw returns ZDCMAP_FAILED_AUTH, and after idling the error
        // callback has received code 3 once.
        assertEquals(ErrorCode.ZDCMAP_FAILED_AUTH, map.UIF_Draw());
        MapTestSupport.idle();
        assertEquals(Arrays.asList(3), errors);
        map.UIF_DeleteBuffer();
        assertEquals(0, map.UIF_GetTextureID());
        // Without a buffer the draw returns ZDCMAP_INCOMPLETE_DRAW, and the callback receives
        // nothing more.
        assertEquals(ErrorCode.ZDCMAP_INCOMPLETE_DRAW, map.UIF_Draw());
        MapTestSupport.idle();
        assertEquals(1, errors.size());
        map.UIF_CreateBuffer(W, H);
        assertNotNull(map.getProjection());
        assertTrue(map.UIF_GetTextureID() != 0);
    }
}
