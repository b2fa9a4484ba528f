/*
 * Entries of the full-screen story list: either a wrapped feed item or a loading entry that
 * records whether more stories remain.
 */
package com.zaltador.mrtomato.ui.feed2.stories.adapter

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity

sealed class FeedStoryFullScreenPresentationEntity {

    data class StoryItem(val item: FeedItemWrapperViewEntity) : FeedStoryFullScreenPresentationEntity()

    data class LoadingStoryItem(val hasMore: Boolean) : FeedStoryFullScreenPresentationEntity()

}
