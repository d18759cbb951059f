/*
 * Bridges the Java map classes and a native library. The static block loads the library and runs
 * nativeClassInit before any other method of the class can run, then sets up a table of MapView
 * objects keyed by map id. Almost every native method takes that map id first, so a view, its
 * overlays and its camera are all addressed by string. Entity classes push labels and shapes
 * through the set*, setUser* and remove* calls under their own UUID keys. The three Java methods
 * at the end look up a registered view by id and forward work to it.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;
import android.util.Pair;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class is used without an instance.
 */
final class JniBridge {
    static public native void nativeClassInit();

    static {
        // The library has to be loaded before nativeClassInit or any other native method is
        // called, or the call fails with UnsatisfiedLinkError.
        System.loadLibrary("Sirius");
        nativeClassInit();

        views = new HashMap<String, MapView>();
    }

    /**
     * Registers v under its own map id; a second view with the same id replaces the first, because
     * HashMap.put overwrites.
     */
    public static void setMapView(MapView v) {
        final String id = v.getMapId();
        views.put(id, v);
    }

    /**
     * Removing an id that was never registered does nothing.
     */
    public static void removeView(String id) {
        views.remove(id);
    }

    // initialize
    static public native int initialize(String svr_url, String key, String secret, String filesPath, String cachePath, String extFiledPath, String authpath, int dpi, int mode);

    // view query
    static public native String[] getUserObjectID(String mapId, LatLng pos, double size);

    // view operation
    static public native int initializeMap(String mapId, String layoutfile);

    static public native int drawMap(String mapId);

    static public native String[] getDesignFileNameList(String mapId);

    static public native void setDesignFileName(String mapId, String layoutfile);

    static public native void setWindowSize(String mapId, int width, int height);

    static public native void fontPath(String mapId, String path);

    static public native void setMyLocationAccuracyColor(String mapId, int accuracy_color);

    static public native void setMyLocationImage(String mapId, int icon_width, int icon_height, int[] icon_array,
                                          float scale);

    static public native void UIF_CreateBuffer(String mapId, int vWidth, int vHeight);

    static public native int UIF_GetTextureID(String mapId);

    static public native void UIF_DeleteBuffer(String mapId);

    static public native int UIF_Draw(String mapId);

    static public native void setMyLocation(String mapId, LatLng my_position, double my_accuracy, double my_bearing);

    static public native void setMyLocationEnable(String mapId, boolean my_position_enable, boolean my_bearing_enable);

    static public native void setMyLocationBearing(String mapId, double bearing);

    /**
     * Takes the whole camera in one call (target, zoom, scroll offsets, bearing, tilt and a focus
     * point in pixels) and returns a CameraPosition object built on the native side.
     */
    static public native CameraPosition setPosition(String mapId, double lat, double lng, double zoom, float scrollX, float scrollY, float bearing,
                            float tilt, int focusX, int focusY);

    static public native CameraPosition setPositionBounds(String mapId, LatLngBounds v, int padding);

    static public native CameraPosition setPositionBoundsWH(String mapId, LatLngBounds v, int width, int height);

    /**
     * The area is passed as four separate doubles, the minimum corner first and then the maximum
     * corner.
     */
    static public native void setMovableArea(String mapId, double minLat, double minLng, double maxLat, double maxLng);

    static public native double getPixelDistance(String mapId);

    /**
     * screen2LatLng takes float view coordinates, while LatLng2Screen returns an
     * android.graphics.Point with int fields, so a round trip loses any fraction of a pixel.
     */
    static public native LatLng screen2LatLng(String mapId, float vwX, float vwY);

    static public native Point LatLng2Screen(String mapId, double argLt, double argLn);

    static public native double calcZoomLevel(String mapId, double argLat, double argDst);

    static public native int getZoomLevelBeginValue(String mapId, int argLevel);

    /**
     * Reports success as a boolean, unlike most setters here, which return nothing.
     */
    static public native boolean setZoomLevelBeginValue(String mapId, int argLevel, int argVal);

    static public native void clearMemoryCache(String mapId);

    static public native void deleteView(String mapId);

    /**
     * Returns four corners; Projection reads them by index 0 to 3 and builds both a VisibleRegion
     * and its bounds from the same array.
     */
    static public native LatLng[] getVisibleRegion(String mapId);

    /**
     * The static variants take an explicit camera (target, zoom, bearing, tilt) and window size
     * instead of a map id. They work without a registered view.
     */
    static public native LatLng[] staticGetVisibleRegion(double tLat, double tLon, double zoomLevel,
                                         float bearing, float tilt, int width, int height);

    /**
     * Pixel coordinates here are ints, unlike the float ones taken by screen2LatLng.
     */
    static public native LatLng staticScreen2LatLng(double tLat, double tLon, double zoomLevel,
                                         float bearing, float tilt, int x, int y, int width, int height);

    static public native Point staticLatLng2Screen(double tLat, double tLon, double zoomLevel,
                                           float bearing, float tilt, double lat, double lng, int width, int height);


    // Indoor Map
    static public native void activateIndoorLevel(String mapId, long bid, int fid);

    static public native BuildingInfo[] getFocusedBuilding(String mapId);

    static public native void setIndoorEnabled(String mapId, boolean enable);

    static public native void selectLayer(String mapId, int level);

    static public native Pair<String, Boolean>[] designCheck(String mapId, LatLng pos, double size);

    // user draw;
    static public native boolean setUserPolygon(String mapId, String id, LatLng[] points, LatLng[][] holes);

    /**
     * Unlike setUserPolygon, this returns no status, so a line update cannot be refused back to
     * the caller.
     */
    static public native void setUserLine(String mapId, String id, LatLng[] points);

    static public native void setUserCircle(String mapId, String key, LatLng point, double radius);

    /**
     * width, height and pixels are parallel arrays with one entry per icon. LabelEntity fills
     * pixels[i] with width[i] * height[i] ints from Bitmap.getPixels, so a 16 by 8 icon gives 128
     * entries.
     */
    static public native void setUserIcon(String mapId, String key, int[] width, int[] height, int[][] pixels);

    static public native void setUserImage(String mapId, String key, int width, int height, int[] pixels);

    static public native void setUserAnchor(String mapId, String key, float anchor_u, float anchor_v);

    static public native void setUserBearing(String mapId, String key, double bearing);

    static public native void setUserBounds(String mapId, String key, LatLngBounds bounds);

    static public native void setUserCaptype(String mapId, String key, int captype);

    static public native void setUserDrawPosition(String mapId, String key, int drawposition);

    static public native void setUserForce(String mapId, String key, boolean enable);

    static public native void setUserText(String mapId, String key, LabelTextInfo[] texts);

    static public native void setUserJointype(String mapId, String key, int jointype);

    /**
     * PolygonEntity sends its stroke colour through this line-colour call, the same one polylines
     * use, and its fill colour through setUserPolyColor.
     */
    static public native void setUserLineColor(String mapId, String key, int color);

    static public native void setUserLineWidth(String mapId, String key, float width);

    static public native void setUserPolyColor(String mapId, String key, int color);

    static public native void setUserPosition(String mapId, String key, LatLng p);

    static public native void setUserTransparency(String mapId, String key, float transparency);

    static public native void setUserVisible(String mapId, String key, boolean visible);

    static public native void setUserZIndex(String mapId, String key, int z_index);

    /**
     * Each overlay kind has its own remove call, keyed by the UUID string its entity generated;
     * the key must be the same one the overlay was set under.
     */
    static public native void removePolygon(String mapId, String key);

    static public native void removePolyline(String mapId, String key);

    static public native void removeCircle(String mapId, String key);

    static public native void removeGroundOverlay(String mapId, String key);

    static public native void removeLabel(String mapId, String key);

    /**
     * These take the whole entity object rather than single values, and each entity constructor
     * calls its method last, after every field has been filled.
     */
    static public native void setLabel(String mapId, LabelEntity e);

    /**
     * A false result makes the PolygonEntity constructor throw IllegalArgumentException.
     */
    static public native boolean setPolygon(String mapId, PolygonEntity e);

    static public native void setPolyline(String mapId, PolylineEntity e);

    static public native void setCircle(String mapId, CircleEntity e);

    static public native void setGroundOverlay(String mapId, GroundOverlayEntity e);

    /**
     * MapInitializer reads two entries from this: index 0 as the URL to download, and index 1 as a
     * suffix appended to the files directory to form the download path.
     */
    static public native String[] getCA();

    // map views keyed by map id
    private static Map<String, MapView> views;

    /**
     * The id must have been registered with setMapView first; otherwise get returns null and the
     * next line throws NullPointerException. refreshMarkers is deferred through v.post rather than
     * run on the calling thread.
     */
    public static void upDateView(String mapId) {
        final MapView v = views.get(mapId);
        v.post(new Runnable() {
            @Override
            public void run() {
                v.refreshMarkers();
            }
        });
    }

    /**
     * Calls drawBuildings directly on the calling thread, not through post as the other two
     * methods here do.
     */
    public static void updateFloorLevel(String mapId, int[] layers, int[] floors, int dispLayer,
                                  BuildingInfo[] buildings) {
        views.get(mapId).drawBuildings(layers, floors, dispLayer, buildings);
    }

    /**
     * Wraps the view in an OutOfAreaNotifier and queues it with post, as upDateView does.
     */
    public static void onOutOfArea(String mapId) {
        MapView v = views.get(mapId);
        v.post(new OutOfAreaNotifier(v));
    }
}
