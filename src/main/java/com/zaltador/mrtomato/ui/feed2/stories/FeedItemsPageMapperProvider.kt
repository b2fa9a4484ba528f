/*
 * Supplies a new FeedItemsPageViewEntity.Mapper on each invocation, so callers never share one
 * instance.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedItemsPageViewEntity

object FeedItemsPageMapperProvider: () -> FeedItemsPageViewEntity.Mapper {
    override fun invoke(): FeedItemsPageViewEntity.Mapper {
        return FeedItemsPageViewEntity.Mapper()
    }
}
