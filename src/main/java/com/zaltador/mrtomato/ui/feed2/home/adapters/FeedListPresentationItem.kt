/*
 * Models the row kinds a feed list shows: stories, a wrapped feed item, a footer, or Empty. Being
 * sealed, an exhaustive when over it needs no else branch.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity

sealed class FeedListPresentationItem {

    data class StoriesItem(val stories: FeedStoryItemsViewEntity) : FeedListPresentationItem()
    data class FeedItem(val item: FeedItemWrapperViewEntity) : FeedListPresentationItem()
    data class FooterItem(val hasMoreItems: Boolean, val error: Boolean) :
        FeedListPresentationItem()

    object Empty : FeedListPresentationItem()
}
