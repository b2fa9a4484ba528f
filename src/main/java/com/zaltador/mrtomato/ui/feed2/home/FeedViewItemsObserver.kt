/*
 * Calls its FeedViewUpdate on every new feed item wrapper list, ignoring the list itself, so the
 * combined feed view can be rebuilt from the model.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

/**
 * Observer of feed item list changes.
 */
internal class FeedViewItemsObserver(
    private val update: FeedViewUpdate
): Observer<List<FeedItemWrapperViewEntity>> {
    override fun onChanged(feedItems: List<FeedItemWrapperViewEntity>) {
        update()
    }
}
