/*
 * Maps a nullable Boolean to an Event built with true as its second argument; a null input is
 * wrapped as is.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelBooleanToEvent2<I, O> : Function<Boolean?, Event<Boolean?>> {
    override fun apply(it: Boolean?): Event<Boolean?> = Event(it, true)
}
