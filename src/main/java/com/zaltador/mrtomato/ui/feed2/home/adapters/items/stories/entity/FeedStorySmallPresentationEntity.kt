/*
 * Item kinds for a small stories strip: a wrapped feed item, one add-story entry, and a loading
 * entry that records whether more remain.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.stories.entity

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

sealed class FeedStorySmallPresentationEntity {
    data class StoryItem(val item: FeedItemWrapperViewEntity) : FeedStorySmallPresentationEntity()
    object AddStoryItem : FeedStorySmallPresentationEntity()
    data class LoadingStoryItem(val hasMore: Boolean) : FeedStorySmallPresentationEntity()
}
