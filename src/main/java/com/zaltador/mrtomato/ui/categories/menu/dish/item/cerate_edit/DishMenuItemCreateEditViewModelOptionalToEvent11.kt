/*
 * Maps the process-steps Optional to an Event passing true. Its type matches the mediator that
 * CookingProcessStepsToOptional1 writes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelOptionalToEvent11<I, O> : Function<Optional<List<MenuItemProcessStepViewEntity>?>?, Event<Optional<List<MenuItemProcessStepViewEntity>?>?>> {
    /**
     * A null input is not checked and yields an Event wrapping null.
     */
    override fun apply(it: Optional<List<MenuItemProcessStepViewEntity>?>?): Event<Optional<List<MenuItemProcessStepViewEntity>?>?> = Event(it, true)
}
