/*
 * Turns touches into zoom and pan calls on the matrix-based image view it extends. Every event
 * goes first to a pinch detector, which multiplies the current scale by the pinch factor and zooms
 * about the pinch focus. Only while no pinch is in progress does the event also reach a gesture
 * detector, which handles single taps, double taps and one-finger drags. A double tap switches
 * between the minimum scale and a fixed zoom. A drag pans only while the image is zoomed past the
 * minimum.
 */
package com.zaltador.mrtomato.views.image_zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Zoomable image: pinch to zoom, drag to pan while zoomed, double tap to zoom in or back out. A
 * single tap goes to the single-tap listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Told on a tap that is not part of a double tap.
     */
    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    /**
     * Zoom reached by a double tap from the minimum scale; zoomTo still clamps it, so with the
     * base limits of 1 and 4 it lands at 2 unchanged.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    @Nullable
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(@NonNull Context context) {
        this(context, null);
    }

    public ImageViewTouch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying by the
                // current scale gives an absolute target; e.g. scale 1.5 and factor 1.2 ask for
                // 1.8, and zoomTo clamps anything past the maximum.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                // Any scale above the minimum, even 1.01, goes back to the minimum; at the minimum
                // it zooms to DOUBLE_TAP_SCALE about the tapped point.
                float target = getScale() > getMinScale() ? getMinScale() : DOUBLE_TAP_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                // Leaves the drag unhandled at the minimum scale, and when a second finger is down
                // between pinch events, so a pinch does not also pan.
                if (getScale() <= getMinScale() || e2.getPointerCount() > 1) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so negating them
                // moves the image with the finger; panBy then re-centres, cutting back a drag past
                // an edge.
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setSingleTapListener(@Nullable OnImageViewTouchSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event so it can notice a pinch starting; gesture detection
        // is skipped during a pinch so the pinch is not also read as a scroll or tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
