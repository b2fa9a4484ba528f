/*
 * An RxJava Function of the shape flatMap takes: it turns an item index paired with a reaction
 * change into an index-to-reaction-type pair.
 */
package com.zaltador.mrtomato.ui.feed2.home

import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ReactionChangeToPair :
    Function<Pair<Int, ItemReactionTypeChange>, ObservableSource<out Pair<Int, Int>>> {
    override fun apply(t: Pair<Int, ItemReactionTypeChange>): ObservableSource<out Pair<Int, Int>> {
        val itemIndex: Int = t.first
        val change: ItemReactionTypeChange = t.second
        // The pair is emitted as a single value, then the stream completes.
        return Observable.just(itemIndex to change.inputReactionType)
    }
}
