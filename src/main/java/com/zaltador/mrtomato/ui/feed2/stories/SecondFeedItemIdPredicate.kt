/*
 * Matches feed item view entities by id with the same equality test as FeedItemIdPredicate.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class SecondFeedItemIdPredicate(private val feedItemId: Int) : (BaseFeedItemViewEntity) -> Boolean {
    override fun invoke(it: BaseFeedItemViewEntity) = it.id == feedItemId
}
