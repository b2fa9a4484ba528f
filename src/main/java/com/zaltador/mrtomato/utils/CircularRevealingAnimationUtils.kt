/*
 * Runs circular reveal and hide animations on views and finds a view's center point.
 * startCircularReveal waits for the next layout and then grows the reveal from a bottom corner.
 * exitCircularReveal shrinks the view to a point and only afterwards runs the caller's block, and
 * findLocationOfCenterOnTheScreen gives a point that can be passed to it.
 */
package com.zaltador.mrtomato.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.DecelerateInterpolator
import kotlin.math.hypot

fun View.startCircularReveal(fromLeft: Boolean) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
            oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing the listener first makes the reveal run once, on the first layout change
            // after the call, instead of on every later relayout.
            v.removeOnLayoutChangeListener(this)
            // The end radius is the diagonal from the origin to the new right/bottom edge,
            // truncated: right 1080 and bottom 1920 give 2202.9, so 2202.
            val revealAnim = ViewAnimationUtils.createCircularReveal(
                v,
                if (fromLeft) v.left else v.right, v.bottom,
                0f, hypot(right.toDouble(), bottom.toDouble()).toInt().toFloat()
            )

            revealAnim.interpolator = DecelerateInterpolator(2f)
            revealAnim.duration = 1000
            revealAnim.start()
        }
    })
}

fun View.exitCircularReveal(exitX: Int, exitY: Int, block: () -> Unit) {
    val revealAnim =
        ViewAnimationUtils
            .createCircularReveal(
                this,
                exitX,
                exitY,
                hypot(width.toDouble(), height.toDouble()).toFloat(), 0f
            )
    revealAnim.duration = 350
    revealAnim.interpolator = DecelerateInterpolator(1f)
    revealAnim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            block()
            super.onAnimationEnd(animation)
        }
    })
    revealAnim.start()
}

fun View.findLocationOfCenterOnTheScreen(): IntArray {
    val coordinates = intArrayOf(0, 0)
    // These are window coordinates of the top-left corner, and integer halving adds 50 for a width
    // of 101.
    getLocationInWindow(coordinates)
    coordinates[0] += width / 2
    coordinates[1] += height / 2
    return coordinates
}
