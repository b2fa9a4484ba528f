/*
 * Wraps an Optional of any element type in an Event with the flag true; a null input gives an
 * Event of null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapperC<I, O> : Function<Optional<*>, Event<Optional<*>?>> {
    override fun apply(input: Optional<*>?): Event<Optional<*>?> =
        Event(input, true)
}
