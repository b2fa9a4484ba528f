/*
 * Turns an (item id, reaction change) pair into a one-element Observable of (item id, input
 * reaction type).
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.Pair

object ReactionChangeMapper :
        Function<Pair<Int, ItemReactionTypeChange>, ObservableSource<Pair<Int, Int>>> {

    override fun apply(pair: Pair<Int, ItemReactionTypeChange>): ObservableSource<Pair<Int, Int>> {
        val feedItemId = pair.first
        val change = pair.second
        // Only inputReactionType is kept. For example, (42, a change with inputReactionType 1)
        // emits (42, 1).
        return Observable.just(feedItemId to change.inputReactionType)
    }
}
