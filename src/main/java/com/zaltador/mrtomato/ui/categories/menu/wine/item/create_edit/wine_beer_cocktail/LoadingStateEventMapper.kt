/*
 * Wraps a loading state in an Event through the one-argument constructor, unlike the mappers here
 * that pass true; a null state passes through.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class LoadingStateEventMapper<I, O> : Function<LoadingState, Event<LoadingState?>> {
    override fun apply(input: LoadingState?): Event<LoadingState?> = Event(input)
}
