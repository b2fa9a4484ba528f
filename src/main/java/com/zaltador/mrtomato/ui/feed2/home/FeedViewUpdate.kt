/*
 * Combines the model's current stories, learning items, permissions and has-more flag into one
 * FeedViewEntity and writes it to the given MediatorLiveData. The FeedView observers call it on
 * any source change.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.feed2.entity.FeedViewEntity
import com.zaltador.mrtomato.utils.orFalse

/**
 * [MediatorLiveData] updater
 */
internal class FeedViewUpdate(
    private val data: MediatorLiveData<FeedViewEntity>,
    private val model: NewsFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        // Nothing is emitted until stories, learning items and permissions all hold values, and
        // the previous value stays.
        val stories = model._storiesMediator.value ?: return
        val learningFeedItems = model._learningItemsMediator.value ?: return
        val permissions = model._socialPermissions.value ?: return

        // The has-more flag is not required before emitting.
        data.value = FeedViewEntity(
            feedStoryItems = stories,
            feedItems = learningFeedItems,
            permissions = permissions,
            hasMore = model._learningFeedHasMoreItems.value.orFalse(),
        )
    }
}
