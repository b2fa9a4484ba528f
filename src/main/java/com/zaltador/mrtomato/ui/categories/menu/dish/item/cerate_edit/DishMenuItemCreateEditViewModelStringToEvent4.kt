/*
 * Maps a nullable String to an Event passing true, wrapping null unchanged.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelStringToEvent4<I, O> : Function<String?, Event<String?>> {
    override fun apply(it: String?): Event<String?> = Event(it, true)
}
