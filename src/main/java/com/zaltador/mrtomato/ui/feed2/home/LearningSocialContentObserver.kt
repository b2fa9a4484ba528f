/*
 * Calls its LearningFeedItemsUpdate whenever the social content map changes; the map is ignored
 * here and read from the model by the update.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity

/**
 * Observer of [NewsFeedViewModel._learningSocialContentItems]
 */
internal class LearningSocialContentObserver(
    private val update: LearningFeedItemsUpdate
): Observer<Map<Int, FeedSocialContentViewEntity>> {
    override fun onChanged(items: Map<Int, FeedSocialContentViewEntity>) {
        update()
    }
}
