/*
 * Wraps each loading state in an Event using only the value argument, unlike the mappers here that
 * also pass true.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapLoadingStateEvent : Function<LoadingState, Event<LoadingState>> {
    override fun apply(input: LoadingState) = Event(input)
}
