/*
 * Wraps one feed item and, when invoked on another, reports whether the two share the same id.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class ItemIdPredicate(private val item: BaseFeedItemViewEntity) :
    (BaseFeedItemViewEntity) -> Boolean {
    override fun invoke(it: BaseFeedItemViewEntity): Boolean {
        return it.id == item.id
    }
}
