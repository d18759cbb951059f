package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.VisibleRegion;

/**
 * Converts between screen points and LatLng for one map id. The static methods do the same for any
 * camera and window size, without needing a live map.
 */
public final class Projection {

    private final String mapId;

    /**
     * Projection
     *
     * @param mapId MapId
     */
    protected Projection(String mapId) {
        this.mapId = mapId;
    }

    /**
     * Convert from screen point to {@link com.bratetor.android.zms.maps.model.LatLng LatLng}
     *
     * @param location The screen point to be convert
     * @return {@code LatLng}
     */
    public LatLng fromScreenLocation(Point location) {
        // The integer point coordinates widen to float for the native call.
        return JniBridge.screen2LatLng(mapId, location.x, location.y);
    }

    /**
     * Get VisibleRegion
     *
     * @return {@code VisibleRegion}
     */
    public VisibleRegion getVisibleRegion() {
        // Native must return at least four corners, or the indexing below throws. Entries 1 and 2
        // become the first two VisibleRegion arguments and 0 and 3 the last two. The bounds are
        // built to include all four.
        LatLng latLngs[] = JniBridge.getVisibleRegion(mapId);
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLngs[0]);
        builder.include(latLngs[1]);
        builder.include(latLngs[2]);
        builder.include(latLngs[3]);
        return new VisibleRegion(latLngs[1], latLngs[2], latLngs[0], latLngs[3], builder.build());
    }

    /**
     * Convert from {@link com.bratetor.android.zms.maps.model.LatLng LatLng} to screen point
     *
     * @param latLng  The {@code LatLng} to convert
     * @return {@code Point}
     */
    public Point toScreenLocation(LatLng latLng) {
        return JniBridge.LatLng2Screen(mapId, latLng.latitude, latLng.longitude);
    }

    /**
     * Get VisibleRegion
     *
     * @param position The camera position represented
     * @param width the map width in point used to calculate visible region
     * @param height the map height in point used to calculate visible region
     * @return {@code VisibleRegion}
     */
    static public VisibleRegion getVisibleRegion(CameraPosition position, int width, int height) {
        // Width and height define the window the region is computed for.
        LatLng[] latLngs = JniBridge.staticGetVisibleRegion(
                position.target.latitude, position.target.longitude, position.zoom,
                position.bearing, position.tilt,
                width, height
        );
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLngs[0]);
        builder.include(latLngs[1]);
        builder.include(latLngs[2]);
        builder.include(latLngs[3]);
        // Uses the same corner-to-argument mapping as the instance method, so both return regions
        // in the same shape.
        return new VisibleRegion(latLngs[1], latLngs[2], latLngs[0], latLngs[3], builder.build());
    }
    /**
     * Convert from screen point to {@link com.bratetor.android.zms.maps.model.LatLng LatLng}
     *
     * @param location The screen point to be convert
     * @param width the map width in point used to calculate visible region
     * @param height the map height in point used to calculate visible region
     * @return {@code LatLng}
     */
    static public LatLng fromScreenLocation(CameraPosition position, Point location, int width, int height) {
        // The point is passed as integer pixel coordinates.
        return JniBridge.staticScreen2LatLng(
                position.target.latitude, position.target.longitude, position.zoom,
                position.bearing, position.tilt,
                location.x, location.y,
                width, height
        );
    }

    /**
     * Convert from {@link com.bratetor.android.zms.maps.model.LatLng LatLng} to screen point
     *
     * @param latLng  The {@code LatLng} to convert
     * @param width the map width in point used to calculate visible region
     * @param height the map height in point used to calculate visible region
     * @return {@code Point}
     */
    static public Point toScreenLocation(CameraPosition position, LatLng latLng, int width, int height) {
        return JniBridge.staticLatLng2Screen(
                position.target.latitude, position.target.longitude, position.zoom,
                position.bearing, position.tilt,
                latLng.latitude, latLng.longitude,
                width, height
        );
    }
}
