/*
 * Tracks pinch gestures for the map fragment: it sets the fragment's zooming flag when a pinch
 * begins, stores each frame's scale factor in the float reference, and schedules the flag to clear
 * one second after the pinch ends.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import android.view.ScaleGestureDetector
import kotlin.jvm.internal.Ref

internal class ScaleZoomListener(
    val fragment: GeoSecuritySettingsFragment,
    private val scaleFactor: Ref.FloatRef
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        fragment.isGoogleMapCurrentZooming = true
        return super.onScaleBegin(detector)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scaleFactor.element = detector.scaleFactor
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        super.onScaleEnd(detector)
        // If the map view is null, nothing is posted and the flag stays true.
        fragment.googleMapView?.postDelayed(ScaleEndResetRunnable(this), 1000)
    }
}
