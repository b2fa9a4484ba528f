/*
 * Wraps each (feed item id, comment text) pair unchanged in a one-element Observable, for use as a
 * flatMap mapper.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.Pair

object CommentInputMapper : Function<Pair<Int, String>, ObservableSource<Pair<Int, String>>> {
    override fun apply(it: Pair<Int, String>) = Observable.just(it)
}
