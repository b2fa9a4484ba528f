/*
 * Throttled visibility reporting for feed holders. addView hooks one pre-draw listener onto the
 * window's view tree and records the holder's thresholds. Each draw or add posts at most one
 * pending check to the main looper, and that check reports every tracked holder, split into
 * visible and hidden, to the listener. The tracked map, the scheduled flag and the reused clip
 * rect are shared by all these steps. clear undoes everything: holders, the pending check and the
 * pre-draw listener.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder
import java.lang.ref.WeakReference

/**
 * Watches the media views of feed holders and tells the listener, after each draw of the list
 * (at most every 100 ms), which tracked holders are visible enough and which are not.
 */
class VHVisibilityTracker(private val context: Context) {

    interface VisibilityTrackerListener {
        fun onVisibilityChanged(
            visibleItems: List<BaseFeedItemViewHolder>,
            hiddenItems: List<BaseFeedItemViewHolder>
        )
    }

    private class TrackingInfo(
        val minViewablePercent: Int,
        val minVisiblePx: Int?
    )

    /**
     * Insertion order fixes the order of both reported lists; adding the same holder again
     * replaces its thresholds without moving it.
     */
    private val trackedViews = LinkedHashMap<BaseFeedItemViewHolder, TrackingInfo>()
    private val handler = Handler(Looper.getMainLooper())
    private val clipRect = Rect()
    private var listener: VisibilityTrackerListener? = null
    /**
     * Weak so a finished view tree is not kept alive; once it is cleared or dead, the next addView
     * attaches to a new one.
     */
    private var viewTreeObserverRef: WeakReference<ViewTreeObserver>? = null
    private var isVisibilityCheckScheduled = false

    /**
     * Returning true lets the draw go ahead; the listener only schedules a check.
     */
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        scheduleVisibilityCheck()
        true
    }

    private val visibilityCheck = Runnable {
        // The flag is reset first, so a draw during the listener's callback can already schedule
        // the next check.
        isVisibilityCheckScheduled = false
        val visibleItems = mutableListOf<BaseFeedItemViewHolder>()
        val hiddenItems = mutableListOf<BaseFeedItemViewHolder>()
        trackedViews.forEach { (holder, info) ->
            if (isVisible(holder.getMediaContentView(), info)) {
                visibleItems.add(holder)
            } else {
                hiddenItems.add(holder)
            }
        }
        // Each tracked holder lands in exactly one list. With nothing tracked, the listener still
        // gets two empty lists.
        listener?.onVisibilityChanged(visibleItems, hiddenItems)
    }

    fun setVisibilityTrackerListener(listener: VisibilityTrackerListener?) {
        this.listener = listener
    }

    /**
     * Tracks the holder's media view; it counts as visible when at least minPercentageViewed
     * percent of it is on screen, or, when minVisiblePx is given, that many pixels.
     */
    fun addView(rootView: View, holder: BaseFeedItemViewHolder, minPercentageViewed: Int, minVisiblePx: Int?) {
        setViewTreeObserver(rootView)
        trackedViews[holder] = TrackingInfo(minPercentageViewed, minVisiblePx)
        scheduleVisibilityCheck()
    }

    fun removeView(holder: BaseFeedItemViewHolder) {
        // The pre-draw listener and any pending check stay; the next check simply no longer sees
        // this holder.
        trackedViews.remove(holder)
    }

    fun clear() {
        trackedViews.clear()
        handler.removeCallbacks(visibilityCheck)
        // Both steps are needed: a flag left true with its runnable removed would block every
        // later scheduleVisibilityCheck.
        isVisibilityCheckScheduled = false
        val observer = viewTreeObserverRef?.get()
        if (observer != null && observer.isAlive) {
            observer.removeOnPreDrawListener(onPreDrawListener)
        }
        viewTreeObserverRef = null
    }

    private fun setViewTreeObserver(rootView: View) {
        // A live observer is kept, so later root views passed to addView are ignored.
        val current = viewTreeObserverRef?.get()
        if (current != null && current.isAlive) {
            return
        }
        // With an Activity context the decor view is watched, so draws anywhere in the window
        // trigger checks.
        val topView = (context as? Activity)?.window?.decorView ?: rootView.rootView
        val observer = topView.viewTreeObserver
        if (observer.isAlive) {
            viewTreeObserverRef = WeakReference(observer)
            observer.addOnPreDrawListener(onPreDrawListener)
        }
    }

    private fun scheduleVisibilityCheck() {
        if (isVisibilityCheckScheduled) {
            return
        }
        isVisibilityCheckScheduled = true
        // Draws arriving every 16 ms still give at most one check per 100 ms. The first draw after
        // a check waits the full delay.
        handler.postDelayed(visibilityCheck, VISIBILITY_THROTTLE_MILLIS)
    }

    private fun isVisible(view: View?, info: TrackingInfo): Boolean {
        // Hidden, gone or detached views count as not visible.
        if (view == null || view.visibility != View.VISIBLE || view.parent == null) {
            return false
        }
        // False when the view is fully clipped; clipRect is reused across checks.
        if (!view.getGlobalVisibleRect(clipRect)) {
            return false
        }
        // Long products keep large views from overflowing Int.
        val visibleArea = clipRect.width().toLong() * clipRect.height()
        val totalArea = view.width.toLong() * view.height
        // A view with no size yet (e.g. not laid out) is hidden; otherwise 0 >= 0 would pass the
        // percent test.
        if (totalArea <= 0) {
            return false
        }
        val minVisiblePx = info.minVisiblePx
        // A positive pixel threshold replaces the percent test and is compared with the visible
        // area; null or 0 falls back to percent.
        if (minVisiblePx != null && minVisiblePx > 0) {
            return visibleArea >= minVisiblePx
        }
        // Example at 50 percent for a 1000x500 view showing 1000x250: 100*250000 = 25000000 >=
        // 50*500000 = 25000000, so it is visible.
        return 100 * visibleArea >= info.minViewablePercent * totalArea
    }

    companion object {
        private const val VISIBILITY_THROTTLE_MILLIS = 100L
    }
}
