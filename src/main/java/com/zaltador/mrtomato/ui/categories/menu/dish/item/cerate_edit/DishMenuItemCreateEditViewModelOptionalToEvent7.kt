/*
 * Maps an Optional of any content type to an Event passing true; a null Optional yields an Event
 * wrapping null.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelOptionalToEvent7<I, O> : Function<Optional<*>?, Event<Optional<*>?>> {
    override fun apply(it: Optional<*>?): Event<Optional<*>?> = Event(it, true)
}
