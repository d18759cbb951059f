/*
 * Turns touch input on a MapView into camera moves: one-finger pans with a start slop and fling
 * inertia, two-finger pinch zoom, twist rotation and vertical-drag tilt, double-tap zoom by tap or
 * slide, two-finger-tap zoom-out, and tap and long-press forwarding. The GestureDetector callbacks
 * and the separately called onTouchEvent share state. onTouchEvent arms the pending flags on
 * ACTION_DOWN that onScroll and the pinch code consume. onDoubleTap stores the point onTouchEvent
 * later zooms around, and tilting, set during a pinch, stops onScroll from panning. Flings step a
 * Scroller through a Handler runnable that the next down cancels.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Map gesture listener
 */
final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final MapView mapView;

    /**
     * Fling scroller
     */
    private final Scroller scroller;

    /**
     * Handler
     */
    private final Handler handler;

    /**
     * Last fling x & y points
     */
    private int flingX;
    /**
     * Scroller position seen on the previous fling step; each step pans by the difference to the
     * new position, then stores the new one.
     */
    private int flingY;

    /**
     * Double-tap gesture state
     */
    private boolean doubleTapped = false;
    /**
     * Set once a slide after a double tap has zoomed the map, so the closing ACTION_UP does not
     * add the tap zoom as well.
     */
    private boolean doubleTapDragged = false;
    /**
     * View coordinates of the double tap, used less the view padding as the zoom focus for both
     * tap and slide zoom.
     */
    private Point doubleTapPoint = new Point();
    /**
     * Y of the last applied slide step; slide zoom is measured from here, so each step zooms by
     * the distance moved since the previous one.
     */
    private float doubleTapY;

    /**
     * Two-finger gesture state
     */
    private boolean twoFingerActive = false;
    /**
     * Finger vector components from the previous move; while either is zero, as after a reset, the
     * next move only records a baseline angle and adds no rotation.
     */
    private float lastDeltaX = 0.0F;
    private float lastDeltaY = 0.0F;
    /**
     * Angle in radians of the finger vector at the previous move.
     */
    private float lastAngle = 0.0F;

    /**
     * Centre Y at the last applied zoom, rotation or tilt step; in tilt mode the tilt amount is
     * measured from it.
     */
    private float pinchCenterY = 0.0F;
    /**
     * Centre where the second finger landed, kept for the whole pinch so drift toward tilt is
     * measured from the start.
     */
    private float pinchStartY = 0.0F;
    /**
     * Once true, two-finger moves only tilt and onScroll stops panning, until the pinch ends or
     * the pointer count changes.
     */
    private boolean tilting = false;
    /**
     * Finger distance at the last applied step; the zoom factor of a move is its span divided by
     * this.
     */
    private float pinchSpan = 0.0F;
    private float pinchStartX = 0.0F;
    private float pinchCenterX = 0.0F;
    /**
     * Set when the span strays more than spanThreshold from initialSpan or the centre drifts
     * sideways by tiltThreshold; it blocks entering tilt mode for the rest of the pinch.
     */
    private boolean gestureBroken = false;
    /**
     * Zoom factor for the current move; it is reset to 0 after each applied step and forced to 0
     * while the zoom start threshold is not yet passed.
     */
    private double zoomScale = 0D;
    /**
     * Degrees turned since the last applied step, consumed and reset each time zoom or rotation is
     * applied.
     */
    private float rotationAccum = 0.0F;
    /**
     * Rotation absorbed while rotationPending is set, before any is applied.
     */
    private float heldRotation = 0.0F;
    /**
     * Finger distance when the second finger landed; both the zoom start threshold and
     * gestureBroken compare against it.
     */
    private float initialSpan = 0.0F;

    /**
     * Sensitivity controls and thresholds
     */
    private float zoomThreshold	= 0.10F;
    /**
     * Degrees of twist absorbed before rotation starts, compared with heldRotation; zoomThreshold
     * above is a fraction of the starting span, so 0.10 means a 10 percent change.
     */
    private float rotationThreshold = 2.5F;
    /**
     * Pixels a first drag must cover on either axis before any pan.
     */
    private float scrollSlop = 15f;
    /**
     * Sideways centre drift in pixels allowed while entering tilt; reaching it breaks the gesture.
     */
    private float tiltThreshold = 15f;
    /**
     * Used twice: vertical centre drift needed to enter tilt, and the span change from initialSpan
     * that breaks the gesture.
     */
    private float spanThreshold = 100f;

    /**
     * True once the current gesture changed the camera; it turns off scroll slop and stops a
     * two-finger tap from zooming out.
     */
    private boolean mapMoved = false;
    /**
     * Drag distance summed while scroll slop applies.
     */
    private float scrollAccumX = 0.0F;
    private float scrollAccumY = 0.0F;
    /**
     * Armed on ACTION_DOWN and cleared on ACTION_UP or once their threshold is crossed; while set,
     * scroll, rotation and zoom start only after passing scrollSlop, rotationThreshold and
     * zoomThreshold.
     */
    private boolean scrollPending = false;
    private boolean rotationPending = false;
    private boolean zoomPending = false;


    /**
     * Constructor
     */
    public MapGestureListener(MapView mapView) {
        // The no-argument Handler binds to the constructing thread's looper, so fling steps run on
        // that thread.
        this.handler = new Handler();
        this.mapView = mapView;
        this.scroller = new Scroller(this.mapView.getContext(), new DecelerateInterpolator());
    }


    // region:Scrolling & Flinging

    /**
     * Scroll gesture
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Perform standard scrolling
        if(!this.tilting && this.mapView.getUiSettings().isScrollGesturesEnabled() && (distanceX != 0 || distanceY != 0)) {

            // Scroll slop only on first movement
            if(this.scrollPending && !this.mapMoved) {
                // Example with slop 15: x distances 6, 6 and 6 sum to 6, 12, then 18; the first
                // two events are swallowed and only the third pans, by 6 pixels.
                this.scrollAccumX += distanceX;
                this.scrollAccumY += distanceY;
                // Crossing on either axis ends the slop for this gesture; the swallowed distance
                // is dropped, not replayed.
                if(Math.abs(this.scrollAccumX) >= this.scrollSlop || Math.abs(this.scrollAccumY) >= scrollSlop) {
                    this.scrollAccumX = this.scrollAccumY = 0;
                    this.scrollPending = false;
                } else {
                    // Ignore jitter until slop is exceeded
                    distanceX = 0;
                    distanceY = 0;
                }
            }

            // Pan the map
            if(distanceX != 0 || distanceY != 0) {
                this.mapView.markGestureActive(true);
                this.mapView.updateCamera(distanceX, distanceY, 0f, this.mapView.getContentWidth()/2, this.mapView.getContentHeight()/2);
                // Recording the move turns off slop for the rest of the gesture and cancels a
                // two-finger tap zoom-out.
                this.mapMoved = true;
            }
        }
        // Always consumes the event, even when scrolling is disabled or tilt mode blocks panning.
        return true;
    }

    /**
     * Fling gesture
     */
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        // With scroll gestures off the fling is ignored but still reported as handled.
        if(this.mapView.getUiSettings().isScrollGesturesEnabled()) {
            // The fling starts from the lift-off point; the runnable pans by how far the scroller
            // moves away from it.
            this.flingX = (int) e2.getX();
            this.flingY = (int) e2.getY();
            float accel = this.mapView.getUiSettings().getFlingSpeed();
            Point areaStart = this.mapView.getUiSettings().getFlingAreaMin();
            Point areaEnd = this.mapView.getUiSettings().getFlingAreaMax();

            // Velocity is scaled by the fling speed setting, e.g. 1000 px/s at speed 0.5 becomes
            // 500, and the scroller's position is clamped to the configured fling area.
            this.scroller.fling((int) e2.getX(), (int) e2.getY(),
                    (int) (velocityX * accel),
                    (int) (velocityY * accel),
                    areaStart.x, areaEnd.x, areaStart.y, areaEnd.y);

            // Dirty stays set until the fling finishes in the runnable or stopFling aborts it.
            this.mapView.setDirty(true);
            this.handler.post(this.flingRunnable); // Schedule update
        }
        return true;
    }

    /**
     * Each step pans by previous minus current position, the same sign as onScroll's distances, so
     * moving from 500 to 480 pans by 20, then reposts itself 5 ms later until the scroller
     * finishes.
     */
    private Runnable flingRunnable = new Runnable() {

        /**
         * Fling runnable
         */
        public void run() {
            // getCurrX and getCurrY only advance when computeScrollOffset is called, so it must
            // run first.
            scroller.computeScrollOffset();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            int diffX = flingX - newX;
            int diffY = flingY - newY;
            if(diffX != 0 || diffY != 0) {
                mapView.updateCamera(diffX, diffY, 0f, mapView.getContentWidth()/2, mapView.getContentHeight()/2);
            }
            flingX = newX;
            flingY = newY;

            // Dirty is cleared here only when the fling ends on its own; stopFling clears it on an
            // abort.
            if(!scroller.isFinished()) {
                handler.postDelayed(this, 5);
            } else {
                mapView.setDirty(false);
            }
        }
    };

    /**
     * Stop scroll gesture
     */
    final protected void stopFling() {
        // Called on every down, so any touch halts a running fling and clears its dirty flag.
        if(!this.scroller.isFinished()) {
            // Removing the callback after aborting keeps an already queued step from panning once
            // more.
            this.scroller.abortAnimation();
            this.handler.removeCallbacks(this.flingRunnable);
            this.mapView.setDirty(false);
        }
    }

    // endregion


    // region:Zooming & Tilting

    /**
     * Two-Finger Gestures
     * - Pinch to zoom, rotate, drag vertical to tilt
     */
    final protected boolean onTouchEvent(MotionEvent motionEvent) {

        // Start & stop watching for scroll, rotate & zoom start
        if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A first finger arms all three start thresholds for a new gesture; the final
            // ACTION_UP disarms them.
            this.scrollPending = true;
            this.rotationPending = true;
            this.zoomPending = true;
        } else if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            this.scrollPending = false;
            this.rotationPending = false;
            this.zoomPending = false;
        }

        // Only exactly two pointers drive pinch, rotate and tilt; one, three or more fall to the
        // reset branch below.
        if(motionEvent.getPointerCount() == 2) {

            // Disable double-tap
            this.doubleTapped = false;
            // A second finger cancels any double-tap zoom in progress.
            this.doubleTapDragged = false;

            // Get pointer states
            float x1 = motionEvent.getX(0);
            float y1 = motionEvent.getY(0);
            float x2 = motionEvent.getX(1);
            float y2 = motionEvent.getY(1);

            // First down event
            if(motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // ACTION_POINTER_DOWN with two pointers means the second finger just landed, so
                // centre and finger distance become the pinch baseline.
                this.pinchCenterX = (x1+x2) * 0.5F;
                this.pinchCenterY = (y1+y2) * 0.5F;
                // Span is the straight-line distance between the fingers; fingers at (100,200) and
                // (400,600) give 500.
                this.pinchSpan = (float)Math.sqrt((x2-x1) * (x2-x1) + (y2-y1) * (y2-y1));
                this.pinchStartX = this.pinchCenterX;
                this.pinchStartY = this.pinchCenterY;
                this.initialSpan = this.pinchSpan;
                // Moves are handled only after this baseline exists.
                this.twoFingerActive = true;
            }

            // Track movement
            else if(motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && this.twoFingerActive) {
                float centerX = (x1+x2) * 0.5F;
                float centerY = (y1+y2) * 0.5F;
                float span = (float)Math.sqrt((x2-x1) * (x2-x1) + (y2-y1) * (y2-y1));

                // Example with threshold 100: initial span 300 and current 420 give -120, which
                // breaks the gesture and rules out tilt.
                float pinchOutspanAmount = initialSpan - span;
                if(pinchOutspanAmount > this.spanThreshold || pinchOutspanAmount < -this.spanThreshold){
                    this.gestureBroken = true;
                }

                if(this.tilting) {
                    // Positive when the fingers move up; below 5 pixels nothing happens and the
                    // reference stays put, so slow drags accumulate, while 12 pixels up passes 2.4
                    // to tiltCamera.
                    double heightNorm = this.pinchCenterY - centerY;
                    if(heightNorm > 5.0 || heightNorm < -5.0) {
                        this.mapView.tiltCamera((float)(heightNorm / 5.0));
                        this.mapView.updateCamera(0, 0, 0f, this.mapView.getContentWidth()/2, this.mapView.getContentHeight()/2);
                        this.mapMoved = true;
                        this.pinchCenterX = centerX;
                        this.pinchCenterY = centerY;
                    }
                } else {

                    // Get rotation
                    if(this.mapView.getUiSettings().isRotateGesturesEnabled()) {
                        float deltaX = motionEvent.getX(1) - motionEvent.getX(0);
                        float deltaY = motionEvent.getY(1) - motionEvent.getY(0);
                        // atan2 gives the finger vector's angle in radians; 57.29578 converts the
                        // change to degrees.
                        float angle = (float)Math.atan2(deltaY, deltaX);
                        if(this.lastDeltaX != 0 && this.lastDeltaY != 0) {
                            this.rotationAccum += (angle - this.lastAngle) * 57.29578F;
                        }
                        this.lastDeltaX = deltaX;
                        this.lastDeltaY = deltaY;
                        this.lastAngle = angle;
                    }

                    // Get zoom scale
                    double spanNorm =  span / this.pinchSpan;
                    if(this.mapView.getUiSettings().isZoomGesturesEnabled()) {
                        this.zoomScale = spanNorm;
                    }

                    // Get tilt difference
                    float tiltDiffX = 0;
                    float tiltDiffY = 0;
                    if(this.mapView.getUiSettings().isTiltGesturesEnabled()) {
                        // Drift of the centre from where the second finger landed, positive when
                        // the fingers move left or up.
                        tiltDiffX = this.pinchStartX - centerX;
                        tiltDiffY = this.pinchStartY - centerY;
                        if(tiltDiffX >= this.tiltThreshold || tiltDiffX <= -this.tiltThreshold) {
                            this.gestureBroken = true;
                        }
                    }

                    // Change zoom & rotation
                    if(this.zoomScale > 1.01F || this.zoomScale < 0.99F || this.rotationAccum > 1.0F || this.rotationAccum < -1F) {
                        // Rotation is held in heldRotation until its total reaches rotationThreshold,
                        // then applied on later moves.
                        if(this.rotationPending) {
                            // Example with threshold 2.5: twists of 1.2 then 1.5 degrees make 2.7,
                            // which ends the hold; that 2.7 is discarded and rotation starts with
                            // the next move.
                            this.heldRotation += this.rotationAccum;
                            if(Math.abs(this.heldRotation) >= this.rotationThreshold) {
                                this.heldRotation = 0;
                                this.rotationPending = false;
                            }
                        } else {
                            this.mapView.rotateCamera(this.rotationAccum);
                        }
                        // Until the span differs from initialSpan by the zoom threshold, outside
                        // 0.9 to 1.1 with 0.10, zoom is zeroed for the move; from 300, a span of
                        // 320 gives 1.067 and is suppressed, 335 gives 1.117 and starts zooming.
                        if(this.mapView.getUiSettings().isZoomGesturesEnabled() && this.zoomPending) {
                            double scale = span / this.initialSpan;
                            if(1f + this.zoomThreshold <= scale || 1f - this.zoomThreshold >= scale) {
                                this.zoomPending = false;
                            } else {
                                this.zoomScale = 0;
                            }
                        }

                        // Focus is the finger centre in content coordinates, shifted by the view's
                        // left and top padding.
                        this.mapView.updateCamera(0, 0, this.zoomScale, (int) centerX - this.mapView.getPaddingLeft(), (int) centerY - this.mapView.getPaddingTop());
                        this.mapMoved = true;
                        // The baseline moves forward after every applied step, including
                        // suppressed zoom, so the next ratio and rotation are incremental.
                        this.pinchSpan = span;
                        this.pinchCenterX = centerX;
                        this.pinchCenterY = centerY;
                        this.rotationAccum = 0;
                        this.zoomScale = 0;
                    }

                    // Tilt map
                    if(!this.gestureBroken && tiltDiffX < this.tiltThreshold && tiltDiffX > -this.tiltThreshold && (tiltDiffY > this.spanThreshold || tiltDiffY < -this.spanThreshold)) {
                        // Tilt needs an intact gesture, sideways drift under tiltThreshold and
                        // vertical drift beyond spanThreshold; both fingers 120 pixels up with 10
                        // pixels sideways starts tilting.
                        this.tilting = true;
                        this.pinchCenterX = centerX;
                        this.pinchCenterY = centerY;
                    }
                }
            }

            // Stop multi-touch
            else if(motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // ACTION_POINTER_UP with two pointers means one finger lifted; the pinch baseline
                // is cleared so a new second finger starts fresh.
                this.pinchCenterX = this.pinchCenterY = this.pinchSpan = this.pinchStartX = this.pinchStartY = this.lastDeltaX = this.lastDeltaY = this.lastAngle = 0.0F;
                this.tilting = this.gestureBroken = false;
                // A two-finger tap that moved nothing zooms out by the configured amount.
                if(this.mapView.getUiSettings().isZoomGesturesEnabled() && !this.mapMoved) {
                    this.mapView.moveCamera(CameraUpdateFactory.zoomBy(-this.mapView.getUiSettings().getZoomOut2FingerTap()));
                }
                this.mapMoved = false;
                this.twoFingerActive = false;
            }
        }

        // Clear other multi-touch events
        else {
            // Any pointer count other than two clears the two-finger state, so a third finger or a
            // lift back to one ends pinch and tilt.
            this.pinchCenterX = this.pinchCenterY = this.pinchSpan = this.pinchStartY = this.lastDeltaX = this.lastDeltaY = this.lastAngle = 0.0F;
            this.tilting = this.gestureBroken = this.mapMoved = this.twoFingerActive = false;

            // Double-tap zoom & zoom dragging
            if(motionEvent.getPointerCount() == 1) {
                // On the lift after a double tap with no slide, the map zooms in around the tap
                // point less padding.
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    if(this.mapView.getUiSettings().isZoomGesturesEnabled() && this.doubleTapped && !this.doubleTapDragged) {
                        Point point = new Point(this.doubleTapPoint.x - this.mapView.getPaddingLeft(), this.doubleTapPoint.y - this.mapView.getPaddingTop());
                        this.mapView.moveCamera(CameraUpdateFactory.zoomBy(this.mapView.getUiSettings().getZoomInDoubleTap(), point));
                    }
                    this.doubleTapped = false;
                    this.doubleTapDragged = false;
                }
                else if(motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    if(this.mapView.getUiSettings().isZoomGesturesEnabled() && this.doubleTapped) {
                        float y = motionEvent.getY();
                        // Slide zoom is the distance from the last step divided by 200 times the
                        // slide setting; with setting 1, 30 pixels down gives 0.15, past the 0.1
                        // step threshold, and upward drags give negative values.
                        double slideScale = 200F * this.mapView.getUiSettings().getZoomDoubleTapSlide();
                        double slideFactor = (y - this.doubleTapY) / slideScale;
                        if(slideFactor > 0.1F || slideFactor < -0.1F) {
                            Point point = new Point(this.doubleTapPoint.x - this.mapView.getPaddingLeft(), this.doubleTapPoint.y - this.mapView.getPaddingTop());
                            this.mapView.moveCamera(CameraUpdateFactory.zoomBy(slideFactor, point));
                            // Resetting the reference makes each step relative, and the dragged
                            // flag stops the closing tap zoom.
                            this.doubleTapY = y;
                            this.doubleTapDragged = true;
                        }
                    }
                }
            }
        }
        // Always reports the event as consumed.
        return true;
    }

    // endregion


    // region:Singletap & Taps

    /**
     * Single tap confirmed
     */
    @Override
    final public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Tap handling is delegated to the map view, whose result becomes this callback's result.
        return this.mapView.handleTap(motionEvent);
    }

    /**
     * Single tap
     */
    @Override
    final public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Double tap
     */
    @Override
    final public boolean onDoubleTap(MotionEvent motionEvent) {
        // Called for the second tap's down; it only records the point, and the zoom happens on the
        // lift or slide in onTouchEvent.
        this.doubleTapped = true;
        this.doubleTapY = motionEvent.getY();
        this.doubleTapPoint.x = (int)motionEvent.getX();
        this.doubleTapPoint.y = (int)motionEvent.getY();
        return true;
    }

    /**
     * Double tap event
     */
    @Override
    final public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Down gesture
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Every new touch halts a running fling before anything else.
        this.stopFling();
        return true;
    }

    /**
     * Long press on map
     */
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        // A long press during a double tap is not forwarded.
        if(!this.doubleTapped) {
            this.mapView.handleLongPress(motionEvent);
        }
    }

    // endregion


    // region:Configurable properties

    /**
     * Set rotation threshold
     */
    final protected void setRotationThreshold(float value) {
        // Setters store any value as given, with no range check; changes apply from the next move
        // event.
        this.rotationThreshold = value;
    }

    /**
     * Get rotation threshold
     */
    final protected float getRotationThreshold() {
        return this.rotationThreshold;
    }

    /**
     * Set zoom threshold
     */
    final protected void setZoomThreshold(float value) {
        this.zoomThreshold = value;
    }

    /**
     * Get zoom threshold
     */
    final protected float getZoomThreshold() {
        return this.zoomThreshold;
    }

    /**
     * Set scroll slop
     */
    final protected void setScrollSlop(float value) {
        this.scrollSlop = value;
    }

    /**
     * Get scroll slop
     */
    final protected float getScrollSlop() {
        return this.scrollSlop;
    }

    /**
     * Set tilt threshold
     */
    final protected void setTiltThreshold(float ang) {
        this.tiltThreshold = ang;
    }

    /**
     * Get tilt threshold
     */
    final protected float getTiltThreshold() {
        return this.tiltThreshold;
    }

    /**
     * Set span threshold
     */
    final protected void setSpanThreshold(float dist) {
        this.spanThreshold = dist;
    }

    /**
     * Get span threshold
     */
    final protected float getSpanThreshold() {
        return this.spanThreshold;
    }

    // endregion
}
