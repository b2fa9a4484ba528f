/*
 * Calls its LearningFeedItemsUpdate whenever the current user value changes, so every wrapper gets
 * the new user.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity

/**
 * Observer of [NewsFeedViewModel._userData]
 */
internal class LearningUserObserver(
    private val update: LearningFeedItemsUpdate
): Observer<FeedUserItemViewEntity> {
    override fun onChanged(items: FeedUserItemViewEntity) {
        update()
    }
}
