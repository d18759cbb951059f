/*
 * Lets Unity drive an embedded map through static methods. onStartZDC creates and attaches a map
 * fragment. onReadyZDC returns false until the map is delivered asynchronously, then builds an
 * offscreen buffer once. onRenderZDC draws into that buffer and getTextureID returns its texture
 * id. onDestroyZDC tears everything down. Each map-related static method finds the instance
 * through UnityPlayer.currentActivity cast to MainActivity. The camera and projection calls do
 * nothing, or return null or 0, while map_ is null.
 */
package jp.co.zalvatro.starling;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.deploygate.sdk.DeployGate;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.bratetor.android.zms.maps.CameraUpdateFactory;
import com.bratetor.android.zms.maps.ErrorCode;
import com.bratetor.android.zms.maps.MapFragment;
import com.bratetor.android.zms.maps.MapInitializer;
import com.bratetor.android.zms.maps.OnMapReadyCallback;
import com.bratetor.android.zms.maps.Projection;
import com.bratetor.android.zms.maps.ZDCMap;
import com.bratetor.android.zms.maps.ZDCMapOptions;
import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

public class MainActivity extends UnityPlayerActivity {
	static String LogTag = "Native Java";

	/**
	 * Null until onMapReady delivers the map and again after destroyZDC; the static entry points
	 * check it before use.
	 */
	ZDCMap		map_;
	/**
	 * True once the offscreen buffer exists; it stops createBuffer from building it twice and
	 * tells destroyZDC whether to delete it.
	 */
	boolean ready_ = false;
	/**
	 * Never cleared, so only the first createZDC call runs MapInitializer.
	 */
	boolean initialized_ = false;
	MapFragment fragment_;

	/**
	 * Buffer size saved by createZDC and read later by createBuffer.
	 */
	int width_;
	int height_;

	/**
	 * Only resets ready_ and starts the map; map_ is assigned later in the callback, not before
	 * this method returns.
	 */
	protected void createZDC(int width, int height, double lat, double lng, float zoomLevel){
		ready_ = false;
		width_ = width;
		height_ = height;

		String tClientId = "YOUR_CLIENT_ID";
		String tPrivateKey = "YOUR_PRIVATE_KEY";

		String tMapType2 = "yaoqueColorB";
		int code;

		if (!initialized_) {
			code = MapInitializer.initialize(getApplicationContext(),
					"test.core.its-mo.com",
					tClientId,
					tPrivateKey
				);
			if (code != ErrorCode.ZDCMAP_OK) {
				//	failed
				Log.d(LogTag, "MapInitializer.initialize failed");
			}

			// Set whatever the returned code, so a failed initialization is only logged and never
			// retried.
			initialized_ = true;
		}


		// Map settings
		ZDCMapOptions options = new ZDCMapOptions()
				.compassEnabled(false)
				.rotateGesturesEnabled(false)
				.scrollGesturesEnabled(false)
				.tiltGesturesEnabled(false)
				.zOrderOnTop(false)
				.zoomGesturesEnabled(false)
				.zoomControlsEnabled(false)
				.scaleBarEnabled(false)
				.centerMarkerEnabled(false);

		Log.d(LogTag,"createZDC " + width + " " + height +" " + lat + " " + lng + " " + zoomLevel);

		// With every gesture and on-map control switched off, the camera moves only through the
		// static methods below. The start camera uses the given target and zoom with tilt 0 and
		// bearing 0.
		fragment_ = MapFragment.newInstance(options.camera(new CameraPosition(new LatLng(lat, lng), zoomLevel, 0, 0))
				.mapType(tMapType2));


		// The fragment is added to the container that holds the Unity player view, so both share
		// one parent.
		ViewGroup g = (ViewGroup)mUnityPlayer.getParent();
		UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(g.getId(), fragment_).commit();

		// Set callback
		fragment_.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(ZDCMap map) {
				// From here on onReadyZDC returns true and the camera methods take effect.
				map_ = map;

				Log.d(LogTag, "createdZDC!");
				map_.getUiSettings().setMyLocationButtonEnabled(false);

				// Puts the Unity view back above the newly added map fragment and forces a
				// relayout and redraw.
				View v = mUnityPlayer.getView();
				v.bringToFront();
				v.requestLayout();
				v.invalidate();
			}
		});
	}

	/**
	 * Reached only from onReadyZDC once map_ is non-null. ready_ limits UIF_CreateBuffer to one
	 * call per map, though the log line repeats on each call.
	 */
	private void createBuffer(){
		Log.d(LogTag, "Create Offscreen Buffer w = " + width_ + " h = " + height_);

		if (!ready_) {
			View v = mUnityPlayer.getView();

			map_.UIF_CreateBuffer(width_, height_);

			v.bringToFront();
			v.requestLayout();
			v.invalidate();

			ready_ = true;
		}
	}

	/**
	 * Deletes the buffer only if one was created, and does so before clearing the map and dropping
	 * the reference; then removes the fragment. A second call finds both references null and only
	 * resets ready_.
	 */
	private void destroyZDC(){
		if (map_ != null) {
			if (ready_) {
				map_.UIF_DeleteBuffer();
			}
			map_.clear();
			map_ = null;
		}
		if (fragment_ != null) {
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction().remove(fragment_).commit();
			fragment_ = null;
		}
		ready_ = false;
	}

	/**
	 * Screen density factor, e.g. 2.0 on a 320 dpi screen where one dp is two pixels.
	 */
	public static float getDpScale(){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;
		DisplayMetrics displaymetrics;
		Resources r = activity.getResources();
		displaymetrics = r.getDisplayMetrics();

		return displaymetrics.density;
	}

	public static void onStartZDC(int width, int height, double lat, double lng, float zoomLevel){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		activity.createZDC(width,height,lat,lng,zoomLevel);
	}

	/**
	 * The first call that finds the map also creates the buffer; later calls just return true.
	 */
	public static boolean onReadyZDC(){
		boolean ret = false;
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;
		
		if (activity.map_!=null) {
			ret = true;
			activity.createBuffer();
		}
		
		return ret;
	}

	/**
	 * True only for ZDCMAP_OK. ZDCMAP_INCOMPLETE_DRAW gives false with no log, and any other code
	 * gives false with an error log.
	 */
	public static boolean onRenderZDC(){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;
		boolean ret = false;
		if (activity.map_!=null) {
			int r = activity.map_.UIF_Draw();
			if (r == ErrorCode.ZDCMAP_OK) {
				ret = true;
			}else{
				if (r == ErrorCode.ZDCMAP_INCOMPLETE_DRAW) {
					// code 101 is not treated as an error
				}else{
					Log.e(LogTag, "Error onRenderZDC code = " + r);
				}
			}
		}

		return ret;
	}

	public static void onDestroyZDC(){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		activity.destroyZDC();
	}

	public static void onNewLatLng(double lat, double lng){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			activity.map_.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat,lng)));
		}

	}

	public static void onScrollBy(float dx, float dy){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			activity.map_.moveCamera(CameraUpdateFactory.scrollBy(dx, dy));
		}
	}

	/**
	 * Keeps target, zoom and tilt and stores -deg as the bearing; onGetCameraPosition negates it
	 * back, so onBearing(30) later reads as 30.
	 */
	public static void onBearing(float deg){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			activity.map_.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(activity.map_.getCameraPosition()).bearing(-deg).build()));
		}
	}

	public static void onZoomBy(double dz){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			activity.map_.moveCamera(CameraUpdateFactory.zoomBy(dz));
		}
	}

	public static void onZoomTo(double zoom){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			Log.d(LogTag,"onZoomTo " + zoom);
			activity.map_.moveCamera(CameraUpdateFactory.zoomTo(zoom));
		}
	}

	public static CameraPosition onGetCameraPosition(){
		CameraPosition ret = null;

		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			CameraPosition cp = activity.map_.getCameraPosition();
			ret = new CameraPosition(cp.target,cp.zoom,cp.tilt,-cp.bearing);
		}

		return ret;
	}

	/**
	 * Applies target, zoom, tilt 0 and bearing -dir in one update, then moves to the same target a
	 * second time.
	 */
	public static void onSetCameraPosition(double lat,double lng,double zoom,float dir){
		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			CameraPosition cp = new CameraPosition(new LatLng(lat,lng),zoom,0,-dir);
			activity.map_.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
			activity.map_.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat,lng)));
		}
	}

	/**
	 * The map's projection turns the coordinate into a screen point; onZDCScreen2Location below
	 * does the reverse.
	 */
	public static Point onLocation2Screen(double lat,double lng){
		Point ret = null;

		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			Projection p = activity.map_.getProjection();
			ret = p.toScreenLocation(new LatLng(lat,lng));
		}

		return ret;
	}

	public static LatLng onZDCScreen2Location(int x, int y){
		LatLng ret = null;

		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			Projection p = activity.map_.getProjection();
			ret = p.fromScreenLocation(new Point(x,y));
		}

		return ret;
	}

	/**
	 * Logs even without a map, but the limits are applied only to the current map and are not kept
	 * for one created later.
	 */
	public static void onClampZoom(double minZoom,double maxZoom){
		Log.d(LogTag,"onClampZoom " + minZoom + " " + maxZoom);

		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			activity.map_.setMinZoomLevel(minZoom);
			activity.map_.setMaxZoomLevel(maxZoom);
		}
	}

	/**
	 * 0 while there is no map, otherwise the id from UIF_GetTextureID.
	 */
	public static int getTextureID(){
		int ret = 0;

		MainActivity activity = (MainActivity)UnityPlayer.currentActivity;

		if (activity.map_!=null) {
			ret = activity.map_.UIF_GetTextureID();
		}

		return ret;
	}

	/**
	 * These wrappers pass straight to the DeployGate SDK: install registers the application, and
	 * the others log the string at the named level.
	 */
	public static void DeployGateInstall(){
		DeployGate.install(UnityPlayer.currentActivity.getApplication());
	}

	public static void DeployGateLogError(String s){
		DeployGate.logError(s);
	}

	public static void DeployGateLogWarn(String s){
		DeployGate.logWarn(s);
	}

	public static void DeployGateLogInfo(String s){
		DeployGate.logInfo(s);
	}

	public static void DeployGateLogVerbose(String s){
		DeployGate.logVerbose(s);
	}

	public static void DeployGateLogDebug(String s){
		DeployGate.logDebug(s);
	}

}
