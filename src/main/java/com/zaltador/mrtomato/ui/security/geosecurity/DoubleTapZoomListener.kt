/*
 * Gesture listener that reports every double tap as handled, so a GestureDetector using it returns
 * true for them.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import android.view.GestureDetector
import android.view.MotionEvent

internal class DoubleTapZoomListener : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return true
    }
}
