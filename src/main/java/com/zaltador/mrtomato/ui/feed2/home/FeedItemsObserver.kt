/*
 * Observer that ignores the feed item list it is given, including null, and runs the
 * NewsFeedUpdater each time the list changes.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class FeedItemsObserver(private val update: NewsFeedUpdater) : Observer<List<BaseFeedItemViewEntity>> {
    override fun onChanged(it: List<BaseFeedItemViewEntity>?) {
        update.invoke()
    }
}
