/*
 * Predicate matching feed items whose id equals the id captured at construction; items are
 * compared by id alone, not by identity or content.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

import kotlin.jvm.functions.Function1

class NewsItemIdPredicate1(private val feedItemId: Int) : Function1<BaseFeedItemViewEntity, Boolean> {
    override fun invoke(it: BaseFeedItemViewEntity): Boolean {
        return it.id == feedItemId
    }
}
