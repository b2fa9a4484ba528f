/*
 * Maps a nullable LoadingState to an Event by calling the constructor with one argument, not with
 * the true the sibling mappers pass.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelLoadingStateToEvent15<I, O> : Function<LoadingState?, Event<LoadingState?>> {
    override fun apply(it: LoadingState?): Event<LoadingState?> = Event(it)
}
