/*
 * Routes raw touches on the map container. A double tap is passed on to the map view and marks the
 * fragment as zooming for one second. Other events with several pointers go to the pinch detector
 * and zoom the camera directly. Any remaining event is forwarded unchanged to the map view.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.zaltador.mrtomato.utils.orZero
import kotlin.jvm.internal.Ref

internal class TouchZoomListener(
    val fragment: GeoSecuritySettingsFragment,
    private val doubleTapDetector: GestureDetector,
    private val scaleDetector: ScaleGestureDetector,
    private val scaleFactor: Ref.FloatRef
) : View.OnTouchListener {
    // Multi-touch gestures zoom the camera directly (damped by 5); other touches go to the map view.
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (doubleTapDetector.onTouchEvent(event)) {
            fragment.isGoogleMapCurrentZooming = true
            fragment.googleMapView?.dispatchTouchEvent(event)
            fragment.googleMapView?.postDelayed(ZoomResetRunnable(this), 1000)
        } else {
            when {
                event?.pointerCount.orZero() > 1 -> {
                    if (scaleDetector.onTouchEvent(event)) {
                        // Example: at zoom 10 with scale factor 1.2, the step is (12 - 10) / 5 =
                        // 0.4 levels in; a factor of 0.9 gives -0.2 levels.
                        fragment.googleMap?.let { googleMap ->
                            googleMap.moveCamera(
                                CameraUpdateFactory.zoomBy(
                                    (googleMap.cameraPosition.zoom * scaleFactor.element - googleMap.cameraPosition.zoom) / 5
                                )
                            )
                        }
                    }
                }
                else -> {
                    fragment.googleMapView?.dispatchTouchEvent(event)
                }
            }
        }

        // Returning true consumes every event here, so the map view only receives the events
        // dispatched to it above.
        return true
    }
}
