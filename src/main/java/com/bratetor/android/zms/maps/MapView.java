/*
 * Hosts a map drawn by a native engine, addressed on every JniBridge call by the random mapId, and
 * forwards touches, location fixes and overlay requests to it. The constructors build the ZDCMap
 * facade, gesture handling and the location listener. onCreate must then run before the map is
 * used: it applies options and saved state, creates the engine map, copies fonts, sets the camera,
 * starts location and fires the ready callback. Camera methods change cameraPosition locally, then
 * take the engine's returned position as the new one. draw() renders a frame and posts the camera,
 * loaded and scale-bar notifications that follow from it.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;
import com.bratetor.android.zms.maps.model.delegate.MapEntity;

import static com.bratetor.android.zms.maps.CameraUpdate.UpdateType.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A MapView is a view containing the map.
 * <p>
 * When using a MapView the Activity's life-cycle methods must be forwarded
 * to the MapView.
 * </p>
 *
 * @see ZDCMap
 */
public class MapView extends FrameLayout {
	/**
	 * Key passed to every JniBridge call so the engine can tell this view's map from others; it is
	 * declared before projection, which is built from it during field initialization.
	 */
	final String mapId = UUID.randomUUID().toString();
	private ZDCMap map = null;
	private final UiSettings uiSettings = new UiSettings(this);
	private MapGestureListener gestureHandler;
	private GestureDetector gestureDetector;
	private ZDCMapOptions options = new ZDCMapOptions();
	private final Projection projection = new Projection(mapId);
	Location lastLocation = null;
	/**
	 * Zoom limits applied by updateCamera's clamp; setMaxZoom and setMinZoom only accept values
	 * that keep minZoom <= maxZoom inside the ZDCMap range.
	 */
	private double maxZoom = ZDCMap.MAX_ZOOM;
	private double minZoom = ZDCMap.MIN_ZOOM;
	private double scaleBarDistance = 0.0;
	/**
	 * Set true only at the end of onCreate; until then touches pass through unhandled, location
	 * fixes are not drawn and getMapAsync only stores its callback.
	 */
	boolean ready = false;
	/**
	 * Set by onDestroy; once true, camera updates and bounds fits are no longer sent to the engine
	 * and location fixes are not drawn.
	 */
	boolean destroyed = false;
	/**
	 * Starts as a zero-size box at 0,0; only setMovableArea replaces it, and that method also
	 * passes the new box to the engine.
	 */
	private LatLngBounds movableArea = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));
	private EmptyMarker state = null;
	private Bitmap myLocationIcon = null;
	/**
	 * Translucent blue (alpha 70 of 255), sent to the engine with every drawn location fix; a
	 * restored value of 0 is treated as absent and leaves this default.
	 */
	int accuracyColor = Color.argb(70, 70, 200, 255);
	boolean accuracyEnabled = true;
	private boolean indoorEnabled = true;
	/**
	 * Raised through setDirty; while true, draw() will not report the map as loaded, and
	 * flushPendingGestures clears it and stops any fling.
	 */
	private boolean dirty = false;
	/**
	 * Cleared on ACTION_UP in the touch listener; while true, draw() holds back the map-loaded
	 * notification.
	 */
	private boolean gestureActive = false;
	private boolean pendingFlag = false;


	/**
	 * Filled from saved state in onCreate, then replaced by the engine's own list once the engine
	 * map exists.
	 */
	private String[] designFileNames = new String[0];
	/**
	 * Name of the design file the engine map uses; empty until onCreate reads it from the options
	 * or the saved state.
	 */
	private String mapType = "";
	/**
	 * Default camera: this target at zoom 14, with tilt and bearing left at the builder's
	 * defaults; onCreate replaces it with the options' camera.
	 */
	CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(35.6809, 139.7668)).zoom(14.0).build();
	/**
	 * True until draw() posts the map-loaded notification once; setMapLoadedCallback sets it again
	 * so a new callback also gets notified.
	 */
	private boolean firstRender = true;

	/**
	 * Null until onCreate installs a SensorLocationSource or setLocationSource is called.
	 */
	private LocationSource locationSource = null;
	private LocationSource.OnLocationChangedListener locationListener;

	/** Caller wants user location or not. */
	boolean myLocationEnabled = false;

	/** Markers by id. */
	private Map<String, MarkerOverlay> markers = new HashMap<String, MarkerOverlay>();
	/**
	 * Polygons, polylines, ground overlays, labels and circles, keyed by entity id; handleTap
	 * resolves the engine's hit ids through this map. Markers are kept separately.
	 */
	private Map<String, MapEntity> overlays = new HashMap<String, MapEntity>();

	/**
	 * Last position reported to the camera change listener; it starts at an all-zero position, so
	 * the first frame whose camera differs from it posts a change.
	 */
	private CameraPosition lastCameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 0.0, 0.0f, 0.0f);

	private OnMapReadyCallback mapReadyCallback;
	private ZDCMap.OnCameraChangeListener cameraChangeListener;
	private ZDCMap.OnMapLoadedCallback mapLoadedCallback;
	private ZDCMap.OnMapClickListener mapClickListener;
	private ZDCMap.OnMapLongClickListener mapLongClickListener;
	ZDCMap.OnMyLocationChangeListener myLocationChangeListener;
	ZDCMap.OnOutOfAreaListener outOfAreaListener;

	private ZDCMap.OnGroundOverlayClickListener groundOverlayClickListener;
	private ZDCMap.OnPolygonClickListener polygonClickListener;
	private ZDCMap.OnPolylineClickListener polylineClickListener;

	private ZDCMap.OnLabelClickListener labelClickListener;
	private ZDCMap.OnCircleClickListener circleClickListener;

	private OnErrorOccurredCallback errorCallback;

	private ZDCMap.InfoWindowAdapter infoWindowAdapter;
	private ZDCMap.OnMarkerClickListener markerClickListener;
	private ZDCMap.OnInfoWindowClickListener infoWindowClickListener;

	/**
	 * Creates a MapView with default options.
	 *
	 * @param context current context
	 */
	public MapView(Context context) {
		super(context);
		// Sets up the engine link, gestures and location listener with the default options.
		initialize(context);
	}

	/**
	 * Creates a MapView by inflating a layout resource.
	 *
	 * @param context current context
	 * @param attrs   see {@link AttributeSet}
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Replaces the default options with the XML attributes before initialize, so onCreate
		// later applies them.
		readAttributes(context, attrs);

		initialize(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);

		initialize(context);
	}

	/**
	 * Creates a MapView by having the caller provide the {@link ZDCMapOptions} that
	 * will be used to create the map.
	 *
	 * @param context current context
	 * @param options {@link ZDCMapOptions} to configure the map
	 */
	public MapView(Context context, ZDCMapOptions options) {
		super(context);
		// Stored before initialize so that onCreate applies the caller's options rather than the
		// defaults.
		this.options = options;
		initialize(context);
	}

	/**
	 * Wires this view to the native bridge and builds the ZDCMap, the gesture detectors, the touch
	 * listener and the location listener, then loads the default location icon. No engine map
	 * exists yet; onCreate creates it.
	 */
	private void initialize(Context context) {

		// Register this view with the native bridge.
		JniBridge.setMapView(this);

		// Create default map.
		map = new ZDCMap(this);

		// Initialize gesture handlers.
		gestureHandler = new MapGestureListener(this);
		// The platform detector handles taps, long presses and flings through gestureHandler; the
		// handler also sees every raw event for multi-touch work.
		gestureDetector = new GestureDetector(context, gestureHandler);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are only handled once the map is ready.
				boolean result = false;
				// Before onCreate finishes, returning false lets the touch reach other views.
				if (ready) {
					gestureDetector.onTouchEvent(event);
					gestureHandler.onTouchEvent(event);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (gestureActive) {
							gestureActive = false;
						}
					}
					result = true;
				}
				return result;
			}
		});

        /* Init location listener/handler. */
		locationListener = new LocationSource.OnLocationChangedListener() {
			@Override
			public void onLocationChanged(final Location location) {

				// A fix is drawn only after onCreate, before onDestroy, with a non-null location
				// and with the location dot or its accuracy circle turned on.
				if (ready && (myLocationEnabled || accuracyEnabled) && location != null && !destroyed) {

					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					float bearing = location.getBearing();
					float accuracy = location.getAccuracy();

					// The engine's visible-region corners; when it returns null the fix is skipped
					// and lastLocation keeps its old value.
					LatLng[] latLngBounds = JniBridge.getVisibleRegion(mapId);

					if (latLngBounds != null) {

						List<LatLng> list = new ArrayList<>(Arrays.asList(latLngBounds));
						// Repeats the first corner at the end to close the ring, because
						// isPointInPolygon only walks consecutive vertex pairs.
						list.add(list.get(0));

						isPointInPolygon(latLng, list);

						if (lastLocation != null) {
							isPointInPolygon(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), list);
						}

						JniBridge.setMyLocationAccuracyColor(mapId, accuracyColor);
						// The heading sent to the engine is the device bearing plus the camera
						// bearing, e.g. 90 + 30 = 120; rotateCamera recomputes it the same way.
						JniBridge.setMyLocation(mapId, latLng, accuracy, bearing + cameraPosition.bearing);
						// Updated only when a fix is drawn, so getMyLocation returns the last fix
						// that reached the map.
						lastLocation = location;
					}
				}

				if (myLocationChangeListener != null) {
					// The change listener is notified for every fix, even ones not drawn, and on
					// the UI thread through post.
					post(new Runnable() {
						@Override
						public void run() {
							myLocationChangeListener.onMyLocationChange(location);
						}
					});
				}
			}
		};

		// Loads the default icon here because onCreate reads its pixels and would fail on a null
		// icon.
		mapIconInit();
	}

	private void mapIconInit() {
		myLocationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pt1_icon_current);
	}

	/**
	 * Register a callback to be invoked when the map is ready to be used.
	 *
	 * @param callback The callback object that will be triggered when the map
	 *                 is ready to be used.
	 */
	public void getMapAsync(OnMapReadyCallback callback) {
		// If onCreate has already finished, the callback fires at once; otherwise onCreate fires
		// it.
		mapReadyCallback = callback;
		if (ready && mapReadyCallback != null) {
			mapReadyCallback.onMapReady(map);
		}
	}

	/**
	 * Lifecycle methods
	 *
	 * @param savedInstanceState bundle with prior state
	 */
	public final void onCreate(Bundle savedInstanceState) {
		// Options go first; saved state read below then overrides camera, design, location and UI
		// settings.
		cameraPosition = options.getCamera();
		mapType = options.getMapType();

		// Apply camera / map settings.
		uiSettings.setRotateGesturesEnabled(options.getRotateGesturesEnabled());
		uiSettings.setTiltGesturesEnabled(options.getTiltGesturesEnabled());
		uiSettings.setScrollGesturesEnabled(options.getScrollGesturesEnabled());
		uiSettings.setZoomGesturesEnabled(options.getZoomGesturesEnabled());
		uiSettings.setZoomControlsEnabled(options.getZoomControlsEnabled());
		uiSettings.setCompassEnabled(options.getCompassEnabled());
		uiSettings.setScaleBarEnable(options.getScaleBarEnabled());
		uiSettings.setCenterMarkerEnable(options.getCenterMarkerEnabled());
		uiSettings.setCompassRotation(cameraPosition.bearing);

		if (savedInstanceState != null) {
			if (savedInstanceState.getStringArray("designFileNameList") != null) {
				designFileNames = savedInstanceState.getStringArray("designFileNameList");
			}
			if (savedInstanceState.getString("designFileName") != null) {
				mapType = savedInstanceState.getString("designFileName");
			}
			if (savedInstanceState.getParcelable("cameraPosition") != null) {
				cameraPosition = savedInstanceState.getParcelable("cameraPosition");
			}
			// getBoolean returns false for a missing key, so an absent value turns the location
			// off.
			myLocationEnabled = savedInstanceState.getBoolean("myLocationEnable");

			Bitmap bitmap = savedInstanceState.getParcelable("myLocationIcon");
			if (bitmap != null) {
				setMyLocationIcon(bitmap);
			}
			accuracyEnabled = savedInstanceState.getBoolean("accuracyEnable");
			// getInt returns 0 for a missing key, so 0 is read as "not saved" and the default
			// color stays.
			int i = savedInstanceState.getInt("accuracyColor");
			if (i != 0) {
				accuracyColor = i;
			}
			indoorEnabled = savedInstanceState.getBoolean("indoorEnable");
			// Restores the UI state, then sets the compass again from the restored camera bearing.
			uiSettings.restoreState(savedInstanceState);
			uiSettings.setCompassRotation(cameraPosition.bearing);
		}

		// Update layout.
		uiSettings.applyLayout();
		// Layout is applied and the control views are added before the engine map is created.
		uiSettings.addViews();

		// Initialize engine map.
		JniBridge.initializeMap(mapId, mapType);

		// Load design file names.
		this.designFileNames = JniBridge.getDesignFileNameList(mapId);

		Context context = getContext();

		String file_path = context.getFilesDir().getPath() ;


		// Copy the bundled fonts into the app's files directory.
		AssetManager assetManager = context.getResources().getAssets();
		// A failure to list the asset font folder leaves this null and skips the copy.
		String[] font_lists = null;
		try {
			font_lists = assetManager.list("font");
		} catch (IOException e) {
		}
		if (font_lists != null) {
			for (String assetsFilePath : font_lists) {
				try (InputStream inputStream = assetManager.open("font/" + assetsFilePath)) {
					String saved_file_path = file_path + "/font/" + assetsFilePath;
					File file = new File(saved_file_path);
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Existing files are kept, so fonts are copied once per install directory
					// rather than on every onCreate.
					if (!file.exists()) {
						try (FileOutputStream fileOutputStream = new FileOutputStream(saved_file_path)) {
							byte[] buf = new byte[1024 * 8];
							int len;
							while ((len = inputStream.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, len);
							}
							fileOutputStream.flush();
						}
					}
				} catch (IOException e) {
					// The first read or write failure stops copying the remaining fonts.
					break;
				}
			}
		}
		// The engine is given the path of this one font from the copied set.
		String saved_file_path = getContext().getFilesDir().getPath() + "/font/" + "NotoSansCJKjp-Bold.otf";
		JniBridge.fontPath(mapId, saved_file_path);

		// Update view size/camera position.
		JniBridge.setWindowSize(mapId, getWidth(), getHeight());
		// First camera push: zero scroll offset, with the view's center as the focus point.
		JniBridge.setPosition(mapId,
				cameraPosition.target.latitude,
				cameraPosition.target.longitude,
				cameraPosition.zoom,
				0,
				0,
				cameraPosition.bearing,
				cameraPosition.tilt,
				getWidth() / 2,
				getHeight() / 2);

		/* Set up the location source and location icon unless destroyed. */
		if (!destroyed) {
			// With no source set, this installs the sensor source and turns the location on, unless
			// the saved state had it off.
			if (locationSource == null) {
				// setMyLocationEnabled runs while locationSource is still null, so it only sets
				// the flag and tells the engine; setLocationSource then starts the updates. With
				// no saved state the location turns on.
				setMyLocationEnabled(savedInstanceState == null || myLocationEnabled);
				setLocationSource(new SensorLocationSource(this));
			}

			int width = myLocationIcon.getWidth();
			int height = myLocationIcon.getHeight();
			int[] pixels = new int[width * height];
			myLocationIcon.getPixels(pixels, 0, width, 0, 0, width, height);
			// Icon scale relative to 240 dpi: a 480 dpi screen gives 2.0 and a 160 dpi screen
			// about 0.67.
			float display_scale = getResources().getDisplayMetrics().densityDpi / 240.0f;
			JniBridge.setMyLocationImage(mapId, width, height, pixels, display_scale);

			JniBridge.setMyLocationEnable(mapId, myLocationEnabled, accuracyEnabled);

			// The ready callback runs before ready is set, so inside it isReady() is still false
			// and touches are not yet handled.
			if (mapReadyCallback != null) {
				mapReadyCallback.onMapReady(map);
			}

			/* Done loading/rendering flags. */
			ready = true;
		}
	}

	public final void onDestroy() {
		// Raised first so location fixes and camera calls that arrive later leave the engine
		// alone; then location stops and every overlay is removed.
		destroyed = true;
		if (myLocationEnabled) {
			stopLocationUpdates();
		}
		clearEntities();
	}

	/**
	 * Asks the engine to drop its in-memory cache for this map.
	 */
	public final void onLowMemory() {
		JniBridge.clearMemoryCache(mapId);
	}

	/**
	 * Location updates are paused with the host and restarted by onResume only if the location is
	 * turned on.
	 */
	public final void onPause() {
		if (myLocationEnabled) {
			stopLocationUpdates();
		}
	}

	public final void onResume() {
		if (myLocationEnabled) {
			startLocationUpdates();
		}
	}

	/**
	 * The keys here must match those read in onCreate; the icon bitmap is stored in the bundle as
	 * a Parcelable.
	 */
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putStringArray("designFileNameList", designFileNames);
		savedInstanceState.putString("designFileName", mapType);
		savedInstanceState.putParcelable("cameraPosition", cameraPosition);
		savedInstanceState.putBoolean("myLocationEnable", myLocationEnabled);
		savedInstanceState.putParcelable("myLocationIcon", myLocationIcon);
		savedInstanceState.putBoolean("accuracyEnable", accuracyEnabled);
		savedInstanceState.putInt("accuracyColor", accuracyColor);
		savedInstanceState.putBoolean("indoorEnable", indoorEnabled);
		uiSettings.saveState(savedInstanceState);
	}

	/**
	 * Applies a zoom delta and a scroll offset around the given focus point,
	 * keeping the zoom within the allowed range.
	 *
	 * @param x1   horizontal scroll offset
	 * @param y1   vertical scroll offset
	 * @param zoom zoom delta
	 * @param x2   focus x
	 * @param y2   focus y
	 */
	final void updateCamera(float x1, float y1, double zoom, int x2, int y2) {

		// Zooms by a delta and scrolls by x1,y1 around the focus x2,y2. The calls with all zeros
		// in setMaxZoom, setMinZoom, setMovableArea and createBuffer reapply the current limits.
		if (!destroyed) {
			// Calculate new zoom level.
			double zoomLevel = JniBridge.calcZoomLevel(mapId, cameraPosition.zoom, zoom);
			if (zoomLevel > maxZoom) {
				zoomLevel = maxZoom;
			} else if (zoomLevel < minZoom) {
				zoomLevel = minZoom;
			}

			// Update camera.
			CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
			builder.zoom(zoomLevel);
			cameraPosition = builder.build();
			// The engine's returned position replaces the local one, so any change the engine
			// makes to the requested camera is kept here too.
			cameraPosition = JniBridge.setPosition(mapId,
					cameraPosition.target.latitude,
					cameraPosition.target.longitude,
					cameraPosition.zoom,
					x1,
					y1,
					cameraPosition.bearing,
					cameraPosition.tilt,
					x2,
					y2);
			uiSettings.setCompassRotation(cameraPosition.bearing);
		}
	}

	final void moveCamera(CameraUpdate cameraUpdate) {

		// Defaults: no scroll and no extra zoom delta, with the focus at the center of the padded
		// content area.
		float xMove = 0, yMove = 0;
		double zoom = 0;
		int cx = getContentWidth() / 2, cy = getContentHeight() / 2;

		switch (cameraUpdate.getType()) {

			case NEW_CAMERA_POSITION:
				cameraPosition = cameraUpdate.getCameraPosition();
				break;
			case NEW_LAT_LNG:
				// Moves the target only; zoom, tilt and bearing are kept.
				cameraPosition = new CameraPosition(cameraUpdate.getLatLng(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
				break;
			case NEW_LAT_LNG_BOUNDS_PADDING:
				// Both bounds types are fitted by the engine after the switch.
				break;
			case NEW_LAT_LNG_BOUNDS_SIZE:
				break;
			case NEW_LAT_LNG_ZOOM:
				cameraPosition = new CameraPosition(cameraUpdate.getLatLng(), cameraUpdate.getZoom(), cameraPosition.tilt, cameraPosition.bearing);
				break;
			case SCROLL_BY:
				xMove = cameraUpdate.getXPixel();
				yMove = cameraUpdate.getYPixel();
				break;
			case ZOOM_BY:
				// The amount is added to the zoom here, so the delta passed to updateCamera stays
				// 0 and only the clamp there applies; e.g. zoom 14 with amount 2 asks for 16.
				cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom + cameraUpdate.getAmount(), cameraPosition.tilt, cameraPosition.bearing);
				Point focus = cameraUpdate.getFocus();
				if (focus == null) {
					focus = new Point(getContentWidth() / 2, getContentHeight() / 2);
				}
				cx = focus.x;
				cy = focus.y;
				break;
			case ZOOM_TO:
				cameraPosition = new CameraPosition(cameraPosition.target, cameraUpdate.getZoom(), cameraPosition.tilt, cameraPosition.bearing);
				break;
			default:
				// Any other update type returns without changing the camera.
				return;
		}

		// The engine fits the bounds with padding or into the given size and returns the camera it
		// chose; both paths are skipped after onDestroy.
		if (cameraUpdate.getType() == CameraUpdate.UpdateType.NEW_LAT_LNG_BOUNDS_PADDING) {
			if (!destroyed) {
				cameraPosition = JniBridge.setPositionBounds(mapId, cameraUpdate.getBounds(), cameraUpdate.getPadding());
				uiSettings.setCompassRotation(cameraPosition.bearing);
			}
		} else if (cameraUpdate.getType() == CameraUpdate.UpdateType.NEW_LAT_LNG_BOUNDS_SIZE) {
			if (!destroyed) {
				cameraPosition = JniBridge.setPositionBoundsWH(mapId, cameraUpdate.getBounds(), cameraUpdate.getWidth(), cameraUpdate.getHeight());
				uiSettings.setCompassRotation(cameraPosition.bearing);
			}
		} else {
			// All other types go through updateCamera, which applies the zoom limits and lets the
			// engine adjust the position.
			updateCamera(xMove, yMove, zoom, cx, cy);
		}
	}

	/**
	 * Handles a single tap: notifies the click listeners of the tapped
	 * objects, or the map click listener when none of them handled it.
	 *
	 * @param event The event that caused the tap.
	 */
	final boolean handleTap(MotionEvent event) {
		boolean forwardEvent = true;
		// Padding is subtracted so the engine gets content-area coordinates.
		float px = event.getX() - getPaddingLeft();
		float py = event.getY() - getPaddingTop();
		// A null point skips the hit test, and the map click listener then receives null.
		LatLng point = JniBridge.screen2LatLng(mapId, px, py);
		if (point != null) {

			List<Polygon> polygons = new ArrayList<Polygon>();
			List<Polyline> polylines = new ArrayList<Polyline>();

			List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();

			List<Label> labels = new ArrayList<Label>();
			List<Circle> circles = new ArrayList<Circle>();


			// Ids of engine objects within 20.0 of the point; ids not found in overlays are
			// ignored.
			String[] objectIds = JniBridge.getUserObjectID(mapId, point, 20.0);
			if (objectIds != null && objectIds.length > 0) {
				for (String id : objectIds) {
					if (id != null && !id.isEmpty()) {
						MapEntity entity = overlays.get(id);
						// Entities that are not clickable are skipped; markers never appear here
						// because they are not in overlays.
						if (entity != null && entity.isClickable()) {
							// Exact class comparison, so a subclass of these entity types matches
							// no branch.
							if ( entity.getClass() == PolygonEntity.class ) {
								polygons.add(((PolygonEntity)entity).polygon);
							} else if ( entity.getClass() == PolylineEntity.class ) {
								polylines.add(((PolylineEntity)entity).polyline);
							} else if ( entity.getClass() == GroundOverlayEntity.class ) {
								groundOverlays.add(((GroundOverlayEntity)entity).overlay);

							} else if ( entity.getClass() == LabelEntity.class ) {
								labels.add(((LabelEntity)entity).label);
							} else if ( entity.getClass() == CircleEntity.class ) {
								circles.add(((CircleEntity)entity).circle);
							}
						}
					}
				}

				// Each listener gets every hit of its own type; several listeners can fire for one
				// tap, and any one firing stops the map click.
				if (polygons.size() > 0 && polygonClickListener != null) {
					polygonClickListener.onPolygonClick(polygons);
					forwardEvent = false;
				}

				if (polylines.size() > 0 && polylineClickListener != null) {
					polylineClickListener.onPolylineClick(polylines);
					forwardEvent = false;
				}
				if (groundOverlays.size() > 0 && groundOverlayClickListener != null) {
					groundOverlayClickListener.onGroundOverlayClick(groundOverlays);
					forwardEvent = false;
				}

				if (labels.size() > 0 && labelClickListener != null) {
					labelClickListener.onTextClick(labels);
					forwardEvent = false;
				}

				if (circles.size() > 0 && circleClickListener != null) {
					circleClickListener.onCircleClick(circles);
					forwardEvent = false;
				}


			}
		}

		if (forwardEvent && mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
		// The tap is always reported as consumed, whether or not a listener ran.
		return true;
	}

	final boolean handleLongPress(MotionEvent event) {
		// No object hit test is done for long presses; the point may be null.
		float px = event.getX() - getPaddingLeft(), py = event.getY() - getPaddingTop();
		LatLng point = JniBridge.screen2LatLng(mapId, px, py);
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(point);
		}
		return true;
	}

	final void flushPendingGestures() {
		// Clearing dirty first lets draw() report the map as loaded again once other conditions
		// hold.
		if (dirty) {
			dirty = false;
			gestureHandler.stopFling();
		}
	}

	final void refreshControls() {
		uiSettings.applyLayout();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		options = ZDCMapOptions.createFromAttributes(context, attrs);
	}

	final Marker addMarker(MarkerOptions options) {
		// The overlay and its public Marker hold references to each other; the map is keyed by the
		// marker's id.
		MarkerOverlay overlay = new MarkerOverlay(this, options);
		Marker marker = new Marker(overlay);
		overlay.marker = marker;
		// Markers added later get the map's current listeners and adapter.
		overlay.setOnMarkerClickListener(markerClickListener);
		overlay.setOnInfoWindowClickListener(infoWindowClickListener);
		if (infoWindowAdapter != null) {
			overlay.setInfoWindowAdapter(infoWindowAdapter);
		}
		markers.put(marker.getId(), overlay);
		// The new marker is drawn and the control layout applied again right away.
		overlay.refresh();
		uiSettings.applyLayout();
		return marker;
	}

	final void refreshMarkers() {
		for (MarkerOverlay overlay : markers.values()) {
			overlay.refresh();
		}
	}

	final Bitmap snapshot(boolean overlayed) {
		// The bitmap has the full view size including padding; onDraw paints only this view
		// itself, without its children.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw also draws the child views: markers, info windows and controls.
		if (overlayed) {
			draw(canvas);
		} else {
			onDraw(canvas);
		}
		return bitmap;
	}

	final Map<String, MarkerOverlay> getMarkers() {
		// Returns the live map, so changes by a caller affect this view directly.
		return markers;
	}

	final void removeMarker(String id) {
		markers.remove(id);
	}

	final void clearEntities() {
		// Values are copied into lists first, so changes made to markers or overlays during each
		// remove() cannot break the loop.
		ArrayList<MarkerOverlay> markersToRemove = new ArrayList<MarkerOverlay>();
		Iterator<MarkerOverlay> markerIterator = markers.values().iterator();
		while (markerIterator.hasNext()) {
			markersToRemove.add(markerIterator.next());
		}
		for (MarkerOverlay overlay : markersToRemove) {
			overlay.remove();
		}
		markersToRemove.clear();


		ArrayList<MapEntity> entitiesToRemove = new ArrayList<>();
		Iterator<MapEntity> entityIterator = overlays.values().iterator();
		while (entityIterator.hasNext()) {
			entitiesToRemove.add(entityIterator.next());
		}
		for (MapEntity entity : entitiesToRemove) {
			entity.remove();
		}
		entitiesToRemove.clear();
	}

	private final void startLocationUpdates() {
		try {
			// Starts only with a source present and the location turned on; any exception from the
			// source is swallowed, leaving updates off.
			if (locationSource != null && myLocationEnabled) {
				locationSource.activate(locationListener);
			}
		} catch (Exception e) {
		}
	}

	private final void stopLocationUpdates() {
		try {
			// Deactivates even when the location is off, so it is harmless to call twice.
			if (locationSource != null) {
				locationSource.deactivate();
			}
		} catch (Exception e) {
		}
	}

	final void drawBuildings(int[] layers, int[] floors, int dispLayer, BuildingInfo[] buildings) {
		// Indoor level data goes to the UI only while indoor display is on; otherwise it is
		// dropped.
		if (indoorEnabled) {
			uiSettings.setIndoorLevels(layers, floors, dispLayer, buildings);
		}
	}






	/**
	 * Usable view pixel width minus padding.
	 *
	 * @return width
	 */
	final int getContentWidth() {
		// e.g. a 1080 px wide view with 16 px padding on each side gives 1048.
		return getWidth() - (getPaddingLeft() + getPaddingRight());
	}

	/**
	 * Usable view pixel height minus padding.
	 *
	 * @return height
	 */
	final int getContentHeight() {
		return getHeight() - (getPaddingTop() + getPaddingBottom());
	}

	/**
	 * Determine if LatLng point is in polygon
	 * @param point LatLng
	 * @param polygon List<LatLng>
	 * @return if inside, true else false
	 */
	private static boolean isPointInPolygon(LatLng point, List<LatLng> polygon) {
		// Winding test: an upward edge crossed to the right of the point adds one, a downward edge
		// subtracts one. For the closed square (0,0),(1,0),(1,1),(0,1),(0,0) in lat,lng and the
		// point (0.5,0.5), only edge (1,1)→(0,1) counts, giving −1, so inside. The ring must end
		// with its first vertex. Horizontal edges match no branch, so no division by zero occurs.
		int crossings = 0; // 交差回数
		int pointCount = polygon.size(); // 選点数

		for (int i = 0; i + 1 < pointCount; i++) {
			LatLng startPoint = polygon.get(i);
			LatLng endPoint = polygon.get(i + 1);

			if (startPoint.latitude <= point.latitude && endPoint.latitude > point.latitude) { // 上昇エッジ
				double ix = (point.latitude - startPoint.latitude) / (endPoint.latitude - startPoint.latitude); // 割合
				if (point.longitude < (startPoint.longitude + (endPoint.longitude - startPoint.longitude) * ix)) {
					crossings++;
				}
			}
			if (startPoint.latitude > point.latitude && endPoint.latitude <= point.latitude) { // 下降エッジ
				double ix = (point.latitude - startPoint.latitude) / (endPoint.latitude - startPoint.latitude); // 割合
				if (point.longitude < (startPoint.longitude + (endPoint.longitude - startPoint.longitude) * ix)) {
					crossings--;
				}
			}
		}

		return crossings != 0; // 交差回数が0でなければ内部
	}

	final GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
		// The entity keeps a reference back to its public object, which handleTap passes to the
		// listener.
		GroundOverlayEntity groundOverlayEntity = new GroundOverlayEntity(this, groundOverlayOptions);
		GroundOverlay groundOverlay = new GroundOverlay(groundOverlayEntity);
		groundOverlayEntity.overlay = groundOverlay;
		overlays.put(groundOverlayEntity.getId(), groundOverlayEntity);
		return groundOverlay;
	}

	final Polygon addPolygon(PolygonOptions polygonOptions) {
		PolygonEntity polygonEntity = new PolygonEntity(this, polygonOptions);
		Polygon polygon = new Polygon(polygonEntity);
		polygonEntity.polygon = polygon;
		overlays.put(polygonEntity.getId(), polygonEntity);
		return polygon;
	}

	final Polyline addPolyline(PolylineOptions polylineOptions) {
		PolylineEntity polylineEntity = new PolylineEntity(this, polylineOptions);
		Polyline polyline = new Polyline(polylineEntity);
		polylineEntity.polyline = polyline;
		overlays.put(polylineEntity.getId(), polylineEntity);
		return polyline;
	}

	final Label addLabel(LabelOptions labelOptions) {
		LabelEntity labelEntity = new LabelEntity(this, labelOptions);
		Label label = new Label(labelEntity);
		labelEntity.label = label;
		overlays.put(labelEntity.getId(), labelEntity);
		return label;
	}

	final Circle addCircle(CircleOptions circleOptions) {
		CircleEntity circleEntity = new CircleEntity(this, circleOptions);
		Circle circle = new Circle(circleEntity);
		circleEntity.circle = circle;
		overlays.put(circleEntity.getId(), circleEntity);
		return circle;
	}

	final void removeGroundOverlay(String id) {
		// Only removes the entry from the id map; each remove method below does the same for its
		// type.
		overlays.remove(id);
	}

	final void removePolygon(String id) {
		overlays.remove(id);
	}

	final void removePolyline(String id) {
		overlays.remove(id);
	}

	final void removeLabel(String id) {
		overlays.remove(id);
	}

	final void removeCircle(String id) {
		overlays.remove(id);
	}

	final void setGroundOverlayClickListener(ZDCMap.OnGroundOverlayClickListener listener) {
		groundOverlayClickListener = listener;
	}

	final void setPolygonClickListener(ZDCMap.OnPolygonClickListener listener) {
		polygonClickListener = listener;
	}

	final void setPolylineClickListener(ZDCMap.OnPolylineClickListener listener) {
		polylineClickListener = listener;
	}

	final void setLabelClickListener(ZDCMap.OnLabelClickListener listener) {
		labelClickListener = listener;
	}

	final void setCircleClickListener(ZDCMap.OnCircleClickListener listener) {
		circleClickListener = listener;
	}

	final Projection getProjection() {
		return projection;
	}

	final UiSettings getUiSettings() {
		return uiSettings;
	}

	final String[] getDesignFileNames() {
		return designFileNames;
	}

	final void setDesignFileName(String designFileName) {
		// The engine is called only when the name changes.
		if (!mapType.equals(designFileName)) {
			this.mapType = designFileName;
			JniBridge.setDesignFileName(mapId, mapType);
		}
	}

	final String getMapType() {
		return mapType;
	}

	final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	final void setCameraChangeListener(ZDCMap.OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	final void setMapClickListener(ZDCMap.OnMapClickListener listener) {
		mapClickListener = listener;
	}

	final void setMapLongClickListener(ZDCMap.OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	final void setMyLocationButtonClickListener(ZDCMap.OnMyLocationButtonClickListener listener) {
		uiSettings.setMyLocationButtonClickListener(listener);
	}

	final void setMyLocationChangeListener(ZDCMap.OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	final void setMapLoadedCallback(ZDCMap.OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		// A new callback resets firstRender, so draw() reports loading again for it.
		firstRender = true;
	}

	final String getMapId() {
		return mapId;
	}

	final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	final void markGestureActive(boolean flag) {
		gestureActive = true;
	}

	final void setLocationSource(LocationSource locationSource) {
		// Clearing lastLocation makes getMyLocation return null until the new source's first drawn
		// fix.
		lastLocation = null;
		stopLocationUpdates();
		if (locationSource == null) {
			// A null source falls back to the sensor source, so locationSource stays non-null
			// after this call.
			this.locationSource = new SensorLocationSource(this);
		} else {
			this.locationSource = locationSource;
		}
		// Updates start only if the location is turned on.
		startLocationUpdates();
	}

	final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		// The engine gets both the dot flag and the accuracy flag together; the layout is then
		// refreshed.
		JniBridge.setMyLocationEnable(mapId, myLocationEnabled, accuracyEnabled);
		if (myLocationEnabled) {
			startLocationUpdates();
		} else {
			stopLocationUpdates();
		}
		uiSettings.applyLayout();
	}

	final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	final void rotateCamera(float bearing) {
		CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
		// Bearing is additive and not wrapped here, e.g. 350 + 20 gives 370.
		builder.bearing(cameraPosition.bearing + bearing);
		cameraPosition = builder.build();
		if (myLocationEnabled && lastLocation != null) {
			// Only the local camera changes; the location icon heading is recomputed from the last
			// fix as in the location listener.
			JniBridge.setMyLocationBearing(mapId, lastLocation.getBearing() + cameraPosition.bearing);
		}
	}

	final void tiltCamera(float tilt) {
		CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
		// Tilt is additive here, with no range check.
		builder.tilt(cameraPosition.tilt + tilt);
		cameraPosition = builder.build();
	}

	final void setInfoWindowAdapter(ZDCMap.InfoWindowAdapter adapter) {
		// Applied to every existing marker, even when null, and stored for markers added later.
		infoWindowAdapter = adapter;
		Iterator<MarkerOverlay> iter = markers.values().iterator();
		while (iter.hasNext()) {
			MarkerOverlay markerOverlay = iter.next();
			markerOverlay.setInfoWindowAdapter(adapter);
		}
	}

	final void setMarkerClickListener(ZDCMap.OnMarkerClickListener listener) {
		// Applied to existing markers and stored so addMarker passes it to new ones.
		markerClickListener = listener;
		Iterator<MarkerOverlay> iter = markers.values().iterator();
		while (iter.hasNext()) {
			MarkerOverlay markerOverlay = iter.next();
			markerOverlay.setOnMarkerClickListener(listener);
		}
	}

	final void setInfoWindowClickListener(ZDCMap.OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
		Iterator<MarkerOverlay> iter = markers.values().iterator();
		while (iter.hasNext()) {
			MarkerOverlay markerOverlay = iter.next();
			markerOverlay.setOnInfoWindowClickListener(listener);
		}
	}

	final double getMaxZoom() {
		return maxZoom;
	}

	final boolean setMaxZoom(double maxZoom) {
		boolean result = false;
		// Rejected if above the ZDCMap maximum or below the current minZoom, e.g. minZoom 5 and a
		// request of 3 returns false.
		if (maxZoom > ZDCMap.MAX_ZOOM || maxZoom < minZoom) {
			result = false;
		} else {
			this.maxZoom = maxZoom;
			// Re-sends the camera with no change so the current zoom is clamped to the new limit.
			updateCamera(0, 0, 0.0, getContentWidth() / 2, getContentHeight() / 2);
			result = true;
		}
		return result;
	}

	final double getMinZoom() {
		return minZoom;
	}

	final boolean setMinZoom(double minZoom) {
		boolean result = false;
		// Rejected if below the ZDCMap minimum or above the current maxZoom.
		if (minZoom < ZDCMap.MIN_ZOOM || minZoom > maxZoom) {
			result = false;
		} else {
			this.minZoom = minZoom;
			updateCamera(0, 0, 0.0, getContentWidth() / 2, getContentHeight() / 2);
			result = true;
		}
		return result;
	}

	final boolean isReady() {
		return ready;
	}

	final void setMyLocationIcon(Bitmap myLocationIcon) {
		// release the old icon bitmap
		if (this.myLocationIcon != null) {
			this.myLocationIcon.recycle();
			this.myLocationIcon = null;
		}
		// copy user's bitmap
		if (myLocationIcon != null) {
			// A mutable copy is kept, so recycling it later leaves the caller's bitmap alone; null
			// restores the bundled default.
			this.myLocationIcon = myLocationIcon.copy(myLocationIcon.getConfig(), true);
		} else {
			this.myLocationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pt1_icon_current);
		}

		int width = this.myLocationIcon.getWidth();
		int height = this.myLocationIcon.getHeight();
		int[] pixels = new int[width * height];
		this.myLocationIcon.getPixels(pixels, 0, width, 0, 0, width, height);
		// Same upload as in onCreate, with the scale relative to 240 dpi.
		float display_scale = getResources().getDisplayMetrics().densityDpi / 240.0f;
		JniBridge.setMyLocationImage(mapId, width, height, pixels, display_scale);
	}

	final void setAccuracyColor(int color) {
		// Stored only; it reaches the engine with the next drawn location fix.
		accuracyColor = color;
	}

	final int getAccuracyColor() {
		return accuracyColor;
	}

	final void setAccuracyEnabled(boolean enable) {
		accuracyEnabled = enable;
		JniBridge.setMyLocationEnable(mapId, myLocationEnabled, accuracyEnabled);
	}

	final boolean isAccuracyEnabled() {
		return accuracyEnabled;
	}

	final void setScaleBarDistance(double distance) {
		this.scaleBarDistance = distance;
		uiSettings.updateScaleBar(scaleBarDistance);
	}

	final boolean isIndoorEnabled() {
		return indoorEnabled;
	}

	final void setMovableArea(LatLngBounds latLngBounds) {
		this.movableArea = latLngBounds;
		JniBridge.setMovableArea(mapId,
				latLngBounds.southwest.latitude,
				latLngBounds.southwest.longitude,
				latLngBounds.northeast.latitude,
				latLngBounds.northeast.longitude);
		// Re-sends the camera so the position the engine returns under the new area replaces the
		// local one.
		updateCamera(0, 0, 0.0, getContentWidth() / 2, getContentHeight() / 2);
	}

	final LatLngBounds getMovableArea() {
		return movableArea;
	}

	final void setOutOfAreaListener(ZDCMap.OnOutOfAreaListener listener) {
		outOfAreaListener = listener;
	}

	/**
	 * Each getter/setter pair below reads and writes the handler threshold of its name; both
	 * halves of a pair touch the same value. Fling sensitivity is the span threshold, which also
	 * sets the vertical drift that starts a tilt.
	 */
	final void setScrollSensitivity(float sens) {
		gestureHandler.setScrollSlop(sens);
	}

	final float getScrollSensitivity() {
		return gestureHandler.getScrollSlop();
	}

	final void setZoomSensitivity(float sens) {
		gestureHandler.setZoomThreshold(sens);
	}

	final float getZoomSensitivity() {
		return gestureHandler.getZoomThreshold();
	}

	final void setTiltSensitivity(float sens) {
		gestureHandler.setTiltThreshold(sens);
	}

	final float getTiltSensitivity() {
		return gestureHandler.getTiltThreshold();
	}

	final void setRotateSensitivity(float sens) {
		gestureHandler.setRotationThreshold(sens);
	}

	final float getRotateSensitivity() {
		return gestureHandler.getRotationThreshold();
	}

	final void setFlingSensitivity(float sens) {
		gestureHandler.setSpanThreshold(sens);
	}

	final float getFlingSensitivity() {
		return gestureHandler.getSpanThreshold();
	}

	final Location getMyLocation() {
		// Null until a fix has been drawn with the current source.
		if (locationSource != null && lastLocation != null) {
			return lastLocation;
		} else {
			return null;
		}
	}

	final void setErrorCallback(OnErrorOccurredCallback callback) {
		errorCallback = callback;
	}

	final OnErrorOccurredCallback getErrorCallback() {
		return errorCallback;
	}

	final void createBuffer(int width, int height) {
		JniBridge.UIF_CreateBuffer(mapId, width, height);
		// After the engine buffer is created, the camera is re-sent with its focus at the buffer
		// center.
		updateCamera(0, 0, 0.0, width / 2, height / 2);
	}

	final int getTextureId() {
		return JniBridge.UIF_GetTextureID(mapId);
	}

	final int draw() {
		// Renders one frame; an authentication failure is passed to the error callback on the UI
		// thread.
		final int result = JniBridge.UIF_Draw(mapId);
		if (result == ErrorCode.ZDCMAP_FAILED_AUTH && errorCallback != null) {
			post(new Runnable() {
				public void run() {
					getErrorCallback().onErrorOccurred(result);
				}
			});
		}

		/* Post change notifications to the UI thread. */

		Runnable cameraChanged = new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(cameraPosition);
				}
			}
		};
		// Notifies only when the camera differs from the last reported one; the listener reads
		// cameraPosition when the post runs, which may already be newer.
		if (!lastCameraPosition.equals(cameraPosition)) {
			post(cameraChanged);
			lastCameraPosition = cameraPosition;
		}

		Runnable mapLoaded = new Runnable() {
			@Override
			public void run() {
				if (mapLoadedCallback != null) {
					mapLoadedCallback.onMapLoaded();
				}
			}
		};
		// Reported once per firstRender, and only after a successful frame with no pending fling,
		// no active gesture and no repeating zoom control.
		if (result == ErrorCode.ZDCMAP_OK && firstRender && !dirty && !gestureActive && !uiSettings.zoomControls.repeating) {
			post(mapLoaded);
			firstRender = false;
		}

		Runnable scaleBarChanged = new Runnable() {
			@Override
			public void run() {
				setScaleBarDistance(scaleBarDistance);
			}
		};
		if (uiSettings.isScaleBarEnable()) {
			// The distance is read from the engine at draw time, and the UI scale bar is updated
			// later on the UI thread.
			scaleBarDistance = JniBridge.getPixelDistance(mapId);
			post(scaleBarChanged);
		}

		return result;
	}

	final void deleteBuffer() {
		// Frees the engine buffer made by createBuffer for this map.
		JniBridge.UIF_DeleteBuffer(mapId);
	}
}
