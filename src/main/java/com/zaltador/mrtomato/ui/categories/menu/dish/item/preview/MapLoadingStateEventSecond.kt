/*
 * Same mapping as MapLoadingStateEvent: each loading state becomes an Event built from the value
 * argument alone.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class MapLoadingStateEventSecond : Function<LoadingState, Event<LoadingState>> {
    override fun apply(input: LoadingState) = Event(input)
}
