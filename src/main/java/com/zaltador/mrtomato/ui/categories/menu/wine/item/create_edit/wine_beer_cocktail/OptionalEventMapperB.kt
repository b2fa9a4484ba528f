/*
 * Wraps an Optional list of strings in an Event with the flag true, passing a null input through
 * as an Event of null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapperB<I, O> : Function<Optional<List<String>>, Event<Optional<List<String>>?>> {
    override fun apply(input: Optional<List<String>>?): Event<Optional<List<String>>?> =
        Event(input, true)
}
