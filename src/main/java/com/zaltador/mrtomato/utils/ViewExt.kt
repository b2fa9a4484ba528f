/*
 * Extension helpers for Android views: scroll-state reporting and scrollability checks for
 * NestedScrollView, list dividers, visibility and button state, country-picker data transfer,
 * one-shot layout callbacks, debounced clicks, and locating or scrolling to views by their
 * vertical position. getRelativeYToParent maps a descendant's top edge into an ancestor's
 * coordinates, and getHighestIn and both smoothScrollToView overloads are built on it.
 */
package com.zaltador.mrtomato.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.hbb20.CountryCodePicker
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener

@SuppressLint("ClickableViewAccessibility")
fun NestedScrollView.onScrollStateChanged(scrollStateListener: NestedScrollViewScrollStateListener) {
    // The listener reads each touch event and reports scroll state, re-checking canScroll on every
    // down, move and scroll event, so a layout change in the child during a gesture changes what
    // is reported.
    this.setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                Logger.logDebugMessage("scroll state: onScrollStoppedOrCantScroll")
                scrollStateListener.onScrollStoppedOrCantScroll()
            }
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_SCROLL -> {
                if (canScroll()) {
                    Logger.logDebugMessage("scroll state: onScroll")
                    scrollStateListener.onScroll()
                } else {
                    Logger.logDebugMessage("scroll state: can't scroll")
                    Logger.logDebugMessage("scroll state: onScrollStoppedOrCantScroll")
                    scrollStateListener.onScrollStoppedOrCantScroll()
                }
            }
        }
        // Returning false leaves the event unconsumed, so the NestedScrollView still performs its
        // own scrolling.
        false
    }
}

/**
 * True when the first child, margins included, is taller than the area inside the padding.
 * Example: a child of 800 with margins 10 and 10 gives 820, and a view of 900 with padding 50 and
 * 50 gives 800, so the result is true. With no child the result is false.
 */
fun NestedScrollView.canScroll(): Boolean {
    if (childCount > 0) {
        val child = getChildAt(0)
        // The child must carry FrameLayout.LayoutParams, or this cast throws ClassCastException.
        val layoutParams = child.layoutParams as FrameLayout.LayoutParams
        val childHeight: Int = child.height + layoutParams.topMargin + layoutParams.bottomMargin
        return childHeight > (height - paddingTop - paddingBottom)
    }
    return false
}

fun RecyclerView.addItemDividerVertical(context: Context) {
    val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    val shapedDrawable =
        ContextCompat.getDrawable(context, R.drawable.shape_divider_gray_line)
    // If the drawable cannot be loaded, the decoration keeps its default divider.
    shapedDrawable?.let { itemDecoration.setDrawable(it) }
    addItemDecoration(itemDecoration)
}

/**
 * A null receiver is a no-op.
 */
fun View?.setVisibleOrGone(isVisible: Boolean) {
    this?.visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

fun CountryCodePicker.setInputData(countryCodePickerInputData: CountryCodePickerInputData) {
    // Empty input leaves the picker untouched. Otherwise the full number is set first and the
    // country name code second.
    if (countryCodePickerInputData.isNotEmpty()) {
        setFullNumber(countryCodePickerInputData.number)
        setCountryForNameCode(countryCodePickerInputData.countryNameCode)
    }
}

/**
 * Built fresh from the picker's current selection on every read.
 */
val CountryCodePicker.inputData: CountryCodePickerInputData
    get() = CountryCodePickerInputData(this.selectedCountryNameCode, this.formattedFullNumber)

// buttonState: 0 - gone, 1 - enabled, 2 - disabled
fun Button.setByState(
    buttonState: Int,
    @DrawableRes enabledBackgroundRes: Int? = null,
    @ColorRes enabledTextColor: Int? = null,
    @DrawableRes disabledBackgroundRes: Int? = null,
    @ColorRes disabledTextColor: Int? = null
) {
    // Values that match no branch leave the button as it is. A null resource argument keeps the
    // existing background or text colour, and GONE does not change isEnabled.
    when (buttonState) {
        IntButtonState.VISIBLE_ENABLED -> {
            this.visibility = View.VISIBLE
            this.isEnabled = true
            enabledBackgroundRes?.let { setBackgroundResource(it) }

            enabledTextColor?.let {
                setTextColor(ContextCompat.getColor(context, enabledTextColor))
            }
        }
        IntButtonState.VISIBLE_DISABLED -> {
            this.visibility = View.VISIBLE
            this.isEnabled = false
            disabledBackgroundRes?.let { setBackgroundResource(it) }

            disabledTextColor?.let {
                this.setTextColor(ContextCompat.getColor(this.context, it))
            }
        }
        IntButtonState.GONE -> {
            this.visibility = View.GONE
        }
    }
}

fun RecyclerView.ViewHolder.getStringOrNull(@StringRes stringRes: Int): String? {
    return itemView.context.getStringOrNull(stringRes)
}

/**
 * Runs the block at once with the current size if the view is already laid out. Otherwise it runs
 * the block once at the next pre-draw. A null receiver does nothing.
 */
fun <T : View?> T.afterPreDraw(what: T.(width: Int, height: Int) -> Unit) {
    var isFired = false

    this?.let {
        if (it.isLaidOut) {
            what(it, it.width, it.height)
        } else {
            it.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The flag keeps a second pre-draw pass from running the block again
                        // before the removal takes effect, and returning true lets the frame draw.
                        if (!isFired) {
                            isFired = true
                            it.viewTreeObserver.removeOnPreDrawListener(this)
                            it.what(it.width, it.height)
                        }
                        return true
                    }
                }
            )
        }
    }
}

fun View?.setOnClickListenerWithInterval(
    debounceTimeMillis: Long = 1000L,
    action: () -> Unit
) {
    // Each call gets its own timestamp, updated only on accepted clicks. With the default 1000 ms,
    // a click at 5000 runs, a click at 5600 is ignored because 600 is less than 1000, and a click
    // at 6100 runs.
    var lastClickTime = 0L
    this?.setOnClickListener {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceTimeMillis) return@setOnClickListener
        else {
            lastClickTime = SystemClock.elapsedRealtime()
            action()
        }
    }
}

/**
 * Returns the view whose top is smallest in the parent's coordinates, keeping the earlier view on
 * ties. An empty list gives null, and a single view is returned without measuring. All views must
 * descend from the parent.
 */
fun List<View>.getHighestIn(parentView: ViewGroup): View? {
    val rect = Rect()
    val iterator = iterator()
    if (iterator.hasNext()) {
        var highest = iterator.next()
        if (iterator.hasNext()) {
            var smallestY = highest.getRelativeYToParent(parentView, rect)
            do {
                val e = iterator.next()
                val currentY = e.getRelativeYToParent(parentView, rect)
                if (smallestY > currentY) {
                    smallestY = currentY
                    highest = e
                }
            } while (iterator.hasNext())
        }
        return highest
    }
    return null
}

/**
 * The receiver must be a descendant of parentView, otherwise offsetDescendantRectToMyCoords throws
 * IllegalArgumentException. The passed Rect is overwritten.
 */
fun View.getRelativeYToParent(parentView: ViewGroup, offsetViewBounds: Rect = Rect()): Int {
    this.getDrawingRect(offsetViewBounds)
    parentView.offsetDescendantRectToMyCoords(this, offsetViewBounds)
    return offsetViewBounds.top
}

/**
 * Scrolls so the view's top meets the top of the scroll view's content area. Does nothing if
 * either view is null.
 */
fun NestedScrollView?.smoothScrollToView(view: View?) {
    if (this == null || view == null) return
    val top = view.getRelativeYToParent(this)
    smoothScrollTo(0, top)
}

/**
 * Same as the NestedScrollView overload, but for a plain ScrollView.
 */
fun ScrollView?.smoothScrollToView(view: View?) {
    if (this == null || view == null) return
    val top = view.getRelativeYToParent(this)
    smoothScrollTo(0, top)
}
