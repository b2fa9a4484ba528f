/*
 * Wraps a string, or null, in an Event with the flag true.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.arch.core.util.Function

import com.zaltador.mrtomato.ui.common.live_data.Event

class StringEventMapper<I, O> : Function<String, Event<String?>> {
    override fun apply(input: String?): Event<String?> =
        Event(input, true)
}
