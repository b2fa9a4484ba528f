/*
 * A ViewPager that treats an ImageViewTouch child specially when deciding whether a horizontal
 * drag belongs to the child. At minimum scale the normal check applies, but a zoomed image is
 * asked through its own canScroll(dx).
 */
package com.zaltador.mrtomato.ui.media.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zaltador.mrtomato.views.image_zoom.ImageViewTouch

class PreviewViewPager(context: Context, attrs:AttributeSet?):ViewPager(context,attrs) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if(v is ImageViewTouch) {
            // A zoomed-in image scrolls itself before the pager may change pages
            return if(v.scale == v.minScale) {
                super.canScroll(v, checkV, dx, x, y)
            } else {
                // A true result keeps the drag with the image, while false lets the pager take it
                // and change page.
                v.canScroll(dx)
            }
        }
        return super.canScroll(v, checkV, dx, x, y)
    }
}
