/*
 * Wraps an Optional of any type in an Event, passing true, without unwrapping or inspecting it.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapOptionalToEvent : Function<Optional<*>, Event<Optional<*>>> {
    override fun apply(input: Optional<*>) = Event(input, true)
}
