/*
 * Clears the fragment's zooming flag when run; ScaleZoomListener posts it one second after a pinch
 * ends.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

internal class ScaleEndResetRunnable(
    private val scaleListener: ScaleZoomListener
) : Runnable {
    override fun run() {
        scaleListener.fragment.isGoogleMapCurrentZooming = false
    }
}
