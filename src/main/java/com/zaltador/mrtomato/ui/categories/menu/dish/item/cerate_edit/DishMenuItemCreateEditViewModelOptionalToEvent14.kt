/*
 * Maps an Optional<Unit> to an Event passing true; the Unit payload carries no data beyond the
 * Optional itself.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelOptionalToEvent14<I, O> : Function<Optional<Unit>?, Event<Optional<Unit>?>> {
    override fun apply(it: Optional<Unit>?): Event<Optional<Unit>?> = Event(it, true)
}
