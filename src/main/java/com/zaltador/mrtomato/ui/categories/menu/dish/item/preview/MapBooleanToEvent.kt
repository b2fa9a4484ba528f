/*
 * Mapping function that wraps each Boolean in an Event, passing true as the second argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapBooleanToEvent : Function<Boolean, Event<Boolean>> {
    override fun apply(input: Boolean) = Event(input, true)
}
