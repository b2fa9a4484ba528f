/*
 * Predicate that matches feed items sharing the id of the captured reference item, so a different
 * instance with an equal id also matches.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

import kotlin.jvm.functions.Function1

class RemoveItemPredicate(private val item: BaseFeedItemViewEntity) : Function1<BaseFeedItemViewEntity, Boolean> {
    override fun invoke(it: BaseFeedItemViewEntity): Boolean {
        return it.id == item.id
    }
}
