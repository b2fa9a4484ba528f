/*
 * A one-argument callback that forwards the chosen dish size to the view model's onEditSize for
 * editing, without exposing the model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class EditSizeFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(entity: MenuItemSizeViewEntity) =
        model.onEditSize(entity)
}
