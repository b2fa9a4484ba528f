/*
 * Supplies ViewPager pages from a list of media items. setItems replaces the list and drops cached
 * pages, getCount reports its size, and getItem returns the cached fragment for a position or
 * builds one through createFragment. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible
 * page reach the resumed state.
 */
package com.zaltador.mrtomato.ui.media.viewer.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.media.viewer.internal.pages.photo.PhotoPageFragment
import com.zaltador.mrtomato.ui.media.viewer.internal.pages.video.VideoPageFragment
import com.zaltador.mrtomato.utils.Utils

internal class ViewPagerMediaAdapter(
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mediaItems: MutableList<MediaObject> = mutableListOf()
    /**
     * Pages already built, keyed by position; an entry lives only until setItems or clear empties
     * the map.
     */
    private var fragments: MutableMap<Int, Fragment> = mutableMapOf()

    fun setItems(items: List<MediaObject>?) {
        fragments.clear()
        mediaItems.clear()
        items?.let {
            mediaItems.addAll(it)
        }
    }

    override fun getCount(): Int = mediaItems.size

    /**
     * A later call for the same position returns the same instance rather than a new fragment.
     */
    override fun getItem(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            fragment = createFragment(position)
            fragments[position] = fragment
        }
        return fragment
    }

    /**
     * Builds a video page when Utils.isVideoFileByMimeType accepts the item's mime type, and a
     * photo page otherwise; position must lie within mediaItems.
     */
    private fun createFragment(position: Int): Fragment {
        return if (Utils.isVideoFileByMimeType(mediaItems[position].mimeType)) {
            VideoPageFragment.newInstance(mediaItems[position])
        } else {
            PhotoPageFragment.newInstance(mediaItems[position])
        }
    }

    fun clear() {
        fragments.clear()
        mediaItems.clear()
    }
}
