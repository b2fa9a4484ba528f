/*
 * Feeds a pager with one preview fragment per media item, picking a video or image fragment by the
 * item's isVideo flag. Items appended through addAll go into one internal list, which backs
 * getCount, getItem and getMediaItem, so a pager position is a direct index into that list.
 * Whenever the pager sets its primary page, the optional listener is told that page's position.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.image.PreviewImageItemFragment
import com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.video.PreviewVideoItemFragment

class PreviewPagerAdapter(
    manager: FragmentManager,
    private val mListener: OnPrimaryItemSetListener?,
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mItems = arrayListOf<Item>()

    fun addAll(items: List<Item>) {
        mItems.addAll(items)
    }

    override fun getItem(position: Int): Fragment {
        val item = mItems[position]
        return if (item.isVideo) {
            PreviewVideoItemFragment.newInstance(item)
        } else {
            PreviewImageItemFragment.newInstance(item)
        }
    }

    override fun getCount(): Int = mItems.size

    /**
     * The superclass handles the fragment's primary state first, and only then is the listener
     * told the position.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // The pager may call this again for a page that is already primary, so listeners should
        // handle the same position arriving more than once.
        mListener?.onPrimaryItemSet(position)
    }

    fun getMediaItem(position: Int): Item = mItems[position]

    interface OnPrimaryItemSetListener {
        fun onPrimaryItemSet(position: Int)
    }

}
