/*
 * A one-argument callback that sends a long-clicked ingredient to the view model's
 * onIngredientLongClick, keeping the view model out of list code.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientLongClickFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(entity: MenuItemIngredientViewEntity) =
        model.onIngredientLongClick(entity)
}
