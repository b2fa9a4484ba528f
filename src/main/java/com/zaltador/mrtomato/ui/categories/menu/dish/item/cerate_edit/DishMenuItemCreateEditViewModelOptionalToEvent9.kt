/*
 * Maps the attribute-type Optional to an Event passing true. Its type matches the mediator that
 * the attribute ToOptional1 and Fallback3 classes write.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.arch.core.util.Function
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum
import com.zaltador.mrtomato.ui.common.live_data.Event

class DishMenuItemCreateEditViewModelOptionalToEvent9<I, O> : Function<Optional<List<MenuItemAttributeTypeViewEnum>?>?, Event<Optional<List<MenuItemAttributeTypeViewEnum>?>?>> {
    /**
     * A null input is passed through and becomes an Event wrapping null.
     */
    override fun apply(it: Optional<List<MenuItemAttributeTypeViewEnum>?>?): Event<Optional<List<MenuItemAttributeTypeViewEnum>?>?> = Event(it, true)
}
