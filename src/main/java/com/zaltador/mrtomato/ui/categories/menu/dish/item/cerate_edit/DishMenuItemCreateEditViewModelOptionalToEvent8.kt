/*
 * Maps the additional-ingredients Optional to an Event passing true. Its type matches the mediator
 * shared by the ingredient ToOptional1, Fallback3 and Source2 classes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelOptionalToEvent8<I, O> : Function<Optional<List<MenuItemIngredientViewEntity>?>?, Event<Optional<List<MenuItemIngredientViewEntity>?>?>> {
    /**
     * A null input is not checked and yields an Event wrapping null.
     */
    override fun apply(it: Optional<List<MenuItemIngredientViewEntity>?>?): Event<Optional<List<MenuItemIngredientViewEntity>?>?> = Event(it, true)
}
