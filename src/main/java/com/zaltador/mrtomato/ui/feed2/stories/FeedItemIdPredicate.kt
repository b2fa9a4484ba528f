/*
 * Matches feed item view entities whose id equals the id given at construction.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class FeedItemIdPredicate(private val feedItemId: Int) : (BaseFeedItemViewEntity) -> Boolean {
    override fun invoke(it: BaseFeedItemViewEntity) = it.id == feedItemId
}
