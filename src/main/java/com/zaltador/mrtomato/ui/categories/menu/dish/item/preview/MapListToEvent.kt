/*
 * Wraps any list, empty ones included, in an Optional and then in an Event created with true.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapListToEvent : Function<List<*>, Event<Optional<List<*>>>> {
    override fun apply(input: List<*>) = Event(Optional(input), true)
}
