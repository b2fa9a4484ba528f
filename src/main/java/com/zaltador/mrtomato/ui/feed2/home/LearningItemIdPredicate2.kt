/*
 * Predicate that is true for any feed item whose id equals the captured feedItemId, whatever the
 * item's type or other content.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

import kotlin.jvm.functions.Function1

class LearningItemIdPredicate2(private val feedItemId: Int) : Function1<BaseFeedItemViewEntity, Boolean> {
    override fun invoke(it: BaseFeedItemViewEntity): Boolean {
        return it.id == feedItemId
    }
}
