/*
 * Wraps the selected Int Optional in an Event with the flag true; a null input gives an Event
 * holding null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class OptionalEventMapper<I, O> : Function<Optional<Int>, Event<Optional<Int>?>> {
    override fun apply(input: Optional<Int>?): Event<Optional<Int>?> =
        Event(input, true)
}
