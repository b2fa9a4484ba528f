/*
 * Calls its FeedViewUpdate whenever the stories value changes; the value itself is ignored and
 * FeedViewUpdate reads it from the model.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

/**
 * Observer of [NewsFeedViewModel._storiesMediator]
 */
internal class FeedViewStoriesObserver(
    private val update: FeedViewUpdate
): Observer<FeedStoryItemsViewEntity> {
    override fun onChanged(items: FeedStoryItemsViewEntity) {
        update()
    }
}
