/*
 * Seeds the shared mediator with the attribute types of a loaded dish, only while the mediator
 * still holds no value.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class DishMenuItemCreateEditViewModelAttributesFallback3(
    private val mediator: MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>?>>,
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        if (mediator.value == null) {
            // Only the type of each attribute is kept, and order and duplicates are preserved. For
            // example, attributes of types [X, Y, X] become [X, Y, X].
            mediator.value = it.menuItemAttributes.map { it.type }.asOptional()
        }
    }
}
