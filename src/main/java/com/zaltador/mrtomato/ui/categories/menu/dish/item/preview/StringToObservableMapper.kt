/*
 * Wraps a string in Observable.just, giving a source that emits exactly that one value, then
 * completes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object StringToObservableMapper : Function<String, ObservableSource<out String>> {
    override fun apply(t: String): ObservableSource<out String> {
        return Observable.just(t)
    }
}
