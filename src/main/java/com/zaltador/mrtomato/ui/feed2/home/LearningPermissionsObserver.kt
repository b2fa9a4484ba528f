/*
 * Calls its LearningFeedItemsUpdate whenever the permissions value changes;
 * LearningFeedItemsUpdate reads the permissions from the model.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity

/**
 * Observer of [NewsFeedViewModel._socialPermissions]
 */
internal class LearningPermissionsObserver(
    private val update: LearningFeedItemsUpdate
): Observer<FeedItemPermissionsViewEntity> {
    override fun onChanged(items: FeedItemPermissionsViewEntity) {
        update()
    }
}
