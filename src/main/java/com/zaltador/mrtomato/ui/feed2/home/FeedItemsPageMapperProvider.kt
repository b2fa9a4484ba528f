/*
 * Stateless function object that returns a new FeedItemsPageViewEntity.Mapper on every call, so
 * callers never share a mapper instance.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedItemsPageViewEntity

internal object FeedItemsPageMapperProvider : () -> FeedItemsPageViewEntity.Mapper {
    override fun invoke(): FeedItemsPageViewEntity.Mapper {
        return FeedItemsPageViewEntity.Mapper()
    }
}
