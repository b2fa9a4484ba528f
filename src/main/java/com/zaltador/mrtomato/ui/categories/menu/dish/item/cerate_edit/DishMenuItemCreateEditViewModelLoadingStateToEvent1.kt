/*
 * Maps a nullable LoadingState to an Event built with the one-argument constructor, unlike the
 * sibling mappers, which also pass true.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelLoadingStateToEvent1<I, O> : Function<LoadingState?, Event<LoadingState?>> {
    override fun apply(it: LoadingState?): Event<LoadingState?> = Event(it)
}
