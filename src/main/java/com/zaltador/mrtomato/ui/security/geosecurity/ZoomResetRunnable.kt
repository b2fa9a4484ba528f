/*
 * Clears the fragment's zooming flag when run; TouchZoomListener posts it one second after a
 * double tap.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

internal class ZoomResetRunnable(
    private val touchListener: TouchZoomListener
) : Runnable {
    override fun run() {
        touchListener.fragment.isGoogleMapCurrentZooming = false
    }
}
