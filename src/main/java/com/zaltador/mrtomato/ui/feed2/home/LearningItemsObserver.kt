/*
 * Calls its LearningFeedItemsUpdate whenever the learning feed item list changes; the list itself
 * is read back from the model.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

/**
 * Observer of [NewsFeedViewModel._learningFeedItems]
 */
internal class LearningItemsObserver(
    private val update: LearningFeedItemsUpdate
): Observer<List<BaseFeedItemViewEntity>> {
    override fun onChanged(items: List<BaseFeedItemViewEntity>) {
        update()
    }
}
