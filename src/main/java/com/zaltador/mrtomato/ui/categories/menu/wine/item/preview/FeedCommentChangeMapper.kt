/*
 * Wraps each string in a one-item Observable, so it works as a flatMap function that passes text
 * through unchanged.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object FeedCommentChangeMapper : Function<String, ObservableSource<out String>> {
    override fun apply(it: String): ObservableSource<out String> {
        return Observable.just(it)
    }

}
