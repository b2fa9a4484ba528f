package com.zaltador.mrtomato.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * Opens links on a tap like LinkMovementMethod, but a long press does not open the link, so the
 * view's long-click handler can run alone.
 */
class NoLongClickMovementMethod : LinkMovementMethod() {

    private var downTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downTime = event.eventTime
            MotionEvent.ACTION_UP -> if (event.eventTime - downTime >= ViewConfiguration.getLongPressTimeout()) {
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
