/*
 * Places one map marker as two Android views inside the MapView: an ImageView for the icon, and an
 * info window that is either the built-in InfoWindowView or a view from an InfoWindowAdapter.
 * Setters store the new value and call refresh. refresh converts the LatLng to a screen point
 * through JniBridge and sets the top-left margins of both views from the icon size, the anchors,
 * the info window offset and the rotation. The icon and the window start invisible, and only
 * refresh, setVisible or showInfoWindow make them visible. Clicks go to the marker and info window
 * listeners when they are set; without a marker listener, a tap on the icon shows the info window,
 * hides the other markers' windows and centres the camera on the marker.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.delegate.MarkerDelegate;

import java.util.UUID;

final class MarkerOverlay implements MarkerDelegate {
	/**
	 * Default info window. A snippet TextView fills the layout and carries the window background,
	 * and a one-line bold title is added after it, so it is drawn over the snippet's first line.
	 */
	final class InfoWindowView extends RelativeLayout {
		private final Context context;
		private MarkerOverlay owner;
		private final TextView snippetView;
		private final TextView titleView;

		public InfoWindowView(final Context context) {
			super(context);
			// Kept so that measureContent can create inner Size instances through owner.new.
			this.owner = MarkerOverlay.this;
			this.context = context;

			snippetView = new TextView(this.context);
			snippetView.setBackgroundResource(R.drawable.infowindow);
			snippetView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			snippetView.setMaxLines(2);
			snippetView.setEllipsize(TextUtils.TruncateAt.END);
			snippetView.setHorizontallyScrolling(true);
			snippetView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			titleView = new TextView(this.context);

			titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			titleView.setMaxLines(1);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setHorizontallyScrolling(true);
			titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			// Only the snippet gets params that fill the parent; the title keeps the default
			// params that addView assigns, and setLayoutParams later changes their width.
			snippetView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(snippetView);
			addView(titleView);
		}

		@Override
		public final void setLayoutParams(final ViewGroup.LayoutParams layoutParams) {
			super.setLayoutParams(layoutParams);

			final LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
			lp.width = layoutParams.width;
			titleView.setLayoutParams(lp);
		}

		/**
		 * Measures with unbounded specs, so the widths are natural text widths. The height always
		 * comes from the snippet view, which holds both lines. The width comes from the title plus
		 * 10 px only when the title has at least as many characters as the snippet text with its
		 * leading separator; for example, title "North gate" (10) against "\nOpen" (5) uses the
		 * title's width.
		 */
		public final Size measureContent() {
			final int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			final int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int width = 0;
			int height = 0;
			snippetView.measure(w, h);
			width = snippetView.getMeasuredWidth();
			height = snippetView.getMeasuredHeight();

			if (titleView.getText().length() >= snippetView.getText().length()) {
				titleView.measure(w, h);
				width = titleView.getMeasuredWidth() + 10;
			}

			return owner.new Size(width, height);
		}

		public final void setTitle(final String title) {
			titleView.setText(title);
		}

		public final void setSnippet(final String snippet) {
			// The leading line separator leaves the first line blank for the overlaid title.
			snippetView.setText(System.getProperty("line.separator") + snippet);
		}
	}

	/**
	 * Mutable width and height in pixels; refresh clamps the fields of a measured window size in
	 * place.
	 */
	final class Size {
		private int width;
		private int height;

		public Size() {
			width = 0;
			height = 0;
		}

		public Size(final int width, final int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public final String toString() {
			return String.format("(%d, %d)", width, height);
		}
	}

	private float alpha;
	/**
	 * Fractions of the icon's width and height that land on the screen point; refresh multiplies
	 * them by size.
	 */
	private PointF anchor;
	private final Context context;
	/**
	 * True while infoWindow is an adapter view; refresh then skips the InfoWindowView casts and
	 * text updates.
	 */
	private boolean customInfoWindow = false;
	private PointF infoWindowAnchor;
	private ZDCMap.InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;
	private ZDCMap.OnInfoWindowClickListener infoWindowClickListener;
	private View.OnClickListener infoWindowClickHandler;
	/**
	 * Point on the icon, as fractions of its size, where the info window's anchor attaches;
	 * setInfoWindowOffset changes it.
	 */
	private PointF infoWindowPosition;
	/**
	 * Requested shown state; refresh uses it to restore the window's visibility after it updates
	 * the text.
	 */
	private boolean infoWindowShown = false;
	private Bitmap icon;
	private ImageView iconView;
	/**
	 * Never assigned in this class; it is the object passed to listeners and to the adapter.
	 */
	Marker marker;
	private final String markerId;
	private final MapView map;
	private ZDCMap.OnMarkerClickListener markerClickListener;
	private LatLng position;
	private float rotation;
	/**
	 * Measured icon size; refresh reads it as this.size because its local size shadows it.
	 */
	private Size size;
	private String snippet;
	private String title;
	private boolean visible;

	public MarkerOverlay(final MapView mapView, final MarkerOptions options) {
		// A random UUID gives each marker its id, which remove passes to map.removeMarker.
		markerId = UUID.randomUUID().toString();
		size = new Size();

		map = mapView;
		context = map.getContext();

		alpha = options.getAlpha();
		anchor = new PointF(options.getAnchorU(), options.getAnchorV());
		visible = options.isVisible();
		position = options.getPosition();
		rotation = options.getRotation();
		infoWindowAnchor = new PointF(options.getInfoWindowAnchorU(), options.getInfoWindowAnchorV());
		infoWindowPosition = new PointF(options.getInfoWindowPositionU(), options.getInfoWindowPositionV());
		title = options.getTitle();
		snippet = options.getSnippet();

		if (options.getIcon() != null) {
			// A mutable copy that this overlay owns, which is why setIcon may recycle it later.
			icon = options.getIcon().copy(options.getIcon().getConfig(), true);
		} else {
			final Resources resources = context.getResources();
			icon = BitmapFactory.decodeResource(resources, R.drawable.marker);
		}

		iconView = new ImageView(map.getContext());
		iconView.setImageBitmap(icon);
		// Measured with unspecified specs, so the layout params match the bitmap's natural size.
		size = measureView(iconView);

		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.width, size.height);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		iconView.setLayoutParams(lp);

		// Hidden because its margins are still zero; the first refresh places it and applies the
		// visible flag.
		iconView.setVisibility(View.INVISIBLE);
		iconView.bringToFront();
		map.addView(iconView);

		/**
		 * Set up info window.
		 */

		infoWindow = new InfoWindowView(context);

		// This local size holds the window's size and shadows the icon size field.
		final Size size = measureView(infoWindow);
		final FrameLayout.LayoutParams infoWindowParams = new FrameLayout.LayoutParams(size.width, size.height);
		infoWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		infoWindow.setLayoutParams(infoWindowParams);

		infoWindow.bringToFront();
		infoWindow.setVisibility(View.INVISIBLE);
		map.addView(infoWindow);

		iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(final View view) {
				// A set marker listener handles the tap alone; the default path runs only without
				// one.
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				} else {
					for (final MarkerOverlay m : map.getMarkers().values()) {
						if (m.markerId == markerId) {
							showInfoWindow();
						} else {
							m.hideInfoWindow();
						}
					}

					// Keeps the other fields of the current camera position and changes only the
					// target to this marker.
					final CameraPosition.Builder builder = CameraPosition.builder(map.getCameraPosition());
					builder.target(getPosition());

					map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
				}
			}
		});

		// Every window the marker shows, the adapter's or a rebuilt default one, gets this handler.
		infoWindowClickHandler = new View.OnClickListener() {

			@Override
			public final void onClick(final View view) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		};
		infoWindow.setOnClickListener(infoWindowClickHandler);
	}

	@Override
	public final void remove() {
		map.removeView(iconView);
		map.removeView(infoWindow);
		map.removeMarker(markerId);
	}

	@Override
	public final boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	@Override
	public final void showInfoWindow() {
		infoWindow.setVisibility(View.VISIBLE);
		infoWindowShown = true;

		iconView.bringToFront();
		infoWindow.bringToFront();

		map.refreshControls();
	}

	@Override
	public final void hideInfoWindow() {
		infoWindow.setVisibility(View.INVISIBLE);
		infoWindowShown = false;
	}

	@Override
	public final void setVisible(final boolean visible) {
		this.visible = visible;
		iconView.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final float getAlpha() {
		return alpha;
	}

	@Override
	public final String getId() {
		return markerId;
	}

	@Override
	public final LatLng getPosition() {
		return position;
	}

	@Override
	public final float getRotation() {
		return rotation;
	}

	@Override
	public final String getSnippet() {
		return snippet;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final boolean isVisible() {
		return visible;
	}

	@Override
	public final void setAlpha(final float alpha) {
		this.alpha = alpha;
		refresh();
	}

	@Override
	public final void setAnchor(final float u, final float v) {
		anchor.set(u, v);
		refresh();
	}

	@Override
	public final void setIcon(final Bitmap bitmap) {
		// The previous bitmap is a private copy, so it is recycled before it is replaced.
		if (icon != null) {
			icon.recycle();
		}
		icon = bitmap.copy(bitmap.getConfig(), true);
		iconView.setImageBitmap(icon);
		// The size is measured again because refresh derives every offset from it.
		size = measureView(iconView);

		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
		lp.width = size.width;
		lp.height = size.height;

		iconView.setLayoutParams(lp);
		refresh();
	}

	@Override
	public final void setInfoWindowAnchor(final float u, final float v) {
		infoWindowAnchor.set(u, v);
		refresh();
	}

	@Override
	public final void setInfoWindowOffset(final float u, final float v) {
		infoWindowPosition.set(u, v);
		refresh();
	}

	@Override
	public final void setPosition(final LatLng position) {
		this.position = position;

		refresh();
	}

	@Override
	public final void setRotation(final float rotation) {
		this.rotation = rotation;

		refresh();
	}

	@Override
	public final void setSnippet(final String snippet) {
		this.snippet = snippet;
		refresh();
	}

	@Override
	public final void setTitle(final String title) {
		this.title = title;
		refresh();
	}

	protected final void refresh() {
		// When no screen point comes back, both views keep their previous state.
		final Point p = JniBridge.LatLng2Screen(map.getMapId(), position.latitude, position.longitude);

		if (p != null) {
			iconView.setAlpha(alpha);
			iconView.setRotation(rotation);
			iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

			// Example: a 40×60 icon with anchor (0.5, 1.0) gives offsets 20 and 60, so the icon's
			// bottom centre sits on the screen point.
			final int offsetU = (int) (size.width * anchor.x);
			final int offsetV = (int) (size.height * anchor.y);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			lp.setMargins(p.x - offsetU, p.y - offsetV, 0, 0);
			iconView.setLayoutParams(lp);

			Size size;
			if (!customInfoWindow) {
				((InfoWindowView) infoWindow).setTitle(title);
				((InfoWindowView) infoWindow).setSnippet(snippet);
				// An empty title keeps the default window hidden even while infoWindowShown is
				// true.
				infoWindow.setVisibility("".equals(title) ? View.INVISIBLE : (infoWindowShown ? View.VISIBLE
						: View.INVISIBLE));

				size = ((InfoWindowView) infoWindow).measureContent();
				// Clamped so the default window never exceeds the map's content area.
				size.width = map.getContentWidth() < size.width ? map.getContentWidth() : size.width;
				size.height = map.getContentHeight() < size.height ? map.getContentHeight() : size.height;
			} else {
				infoWindow.setVisibility(infoWindowShown ? View.VISIBLE : View.INVISIBLE);

				size = measureView(infoWindow);
			}

			lp = (FrameLayout.LayoutParams) infoWindow.getLayoutParams();

			lp.width = size.width;
			lp.height = size.height;

			// The window's own anchor offset; for example, (0.5, 1.0) on a 100×50 window gives 50
			// and 50.
			final int infoOffsetU = roundToInt(lp.width * infoWindowAnchor.x);
			final int infoOffsetV = roundToInt(lp.height * infoWindowAnchor.y);

			final int positionU = roundToInt(this.size.width * infoWindowPosition.x);
			final int positionV = roundToInt(this.size.height * infoWindowPosition.y);

			// Rotates the attach point about the icon centre, with y pointing up (hence the V
			// flips), to follow the clockwise rotation that setRotation applies about the centre.
			// Example for a 40×60 icon with position (0.5, 0): dx is 0 and dy is 30; at 0° this
			// gives U 20 and V 0, and at 90° it gives U 50 and V 30, to the right of centre.
			final double rad = Math.toRadians(-this.rotation);
			final double sin = Math.sin(rad);
			final double cos = Math.cos(rad);

			final double dx = (positionU - this.size.width * 0.5);
			final double dy = this.size.height - positionV - this.size.height * 0.5;
			final int prx = (int) (dx * cos - dy * sin);
			final int pry = (int) (dx * sin + dy * cos);

			final int rotatedPositionU = (int) (prx + this.size.width * 0.5);
			final int rotatedPositionV = (int) (this.size.height - (pry + this.size.height * 0.5));

			// Continuing the example at 0°: left is p.x − 50 − 20 + 20 and top is p.y − 50 − 60 +
			// 0, so the window's bottom centre meets the icon's top centre.
			lp.setMargins(p.x - infoOffsetU - offsetU + rotatedPositionU, p.y - infoOffsetV - offsetV
					+ rotatedPositionV, 0, 0);
			infoWindow.setLayoutParams(lp);
		}
	}

	/**
	 * The adapter is asked for a view once, here. If it returns null, the current window stays; a
	 * null adapter always rebuilds a fresh default window. Both paths reattach
	 * infoWindowClickHandler and start the window invisible.
	 */
	protected final void setInfoWindowAdapter(final ZDCMap.InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
		if (infoWindowAdapter != null) {
			final View adapterInfoView = infoWindowAdapter.getInfoWindow(marker);

			if (adapterInfoView != null) {
				customInfoWindow = true;
				map.removeView(infoWindow);
				infoWindow = adapterInfoView;
				infoWindow.setOnClickListener(infoWindowClickHandler);
				infoWindow.setVisibility(View.INVISIBLE);
				map.addView(infoWindow);
				refresh();
			}
		} else {
			if (infoWindow != null) {
				map.removeView(infoWindow);
			}
			customInfoWindow = false;
			infoWindow = new InfoWindowView(context);
			infoWindow.setOnClickListener(infoWindowClickHandler);

			final Size size = measureView(infoWindow);
			final FrameLayout.LayoutParams infoWindowParams = new FrameLayout.LayoutParams(size.width, size.height);
			infoWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
			infoWindow.setLayoutParams(infoWindowParams);

			infoWindow.bringToFront();
			infoWindow.setVisibility(View.INVISIBLE);
			map.addView(infoWindow);
			refresh();
		}
	}

	protected final void setOnMarkerClickListener(final ZDCMap.OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	protected final void setOnInfoWindowClickListener(final ZDCMap.OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * Unbounded specs give the view's natural size.
	 */
	private Size measureView(final View view) {
		final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);

		final int width = view.getMeasuredWidth();
		final int height = view.getMeasuredHeight();

		return new Size(width, height);
	}

	/**
	 * Rounds to the nearest integer with halves toward positive infinity: 2.5 gives 3, −2.5 gives
	 * −2, −2.6 gives −3 and −0.4 gives 0.
	 */
	private static int roundToInt(final double d) {
		return d + 0.5 > 0 ? (int) (d + 0.5) : (int) (d - 0.49999999999999);
	}
}
