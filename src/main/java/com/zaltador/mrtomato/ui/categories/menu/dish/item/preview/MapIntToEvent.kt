/*
 * Wraps each Int in an Event, passing true as the second argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapIntToEvent : Function<Int, Event<Int>> {
    override fun apply(input: Int) = Event(input, true)
}
