/*
 * Lets the view model act as a one-argument callback, so a long click on an additional ingredient
 * passes that entity straight to onAdditionalIngredientLongClick.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class AdditionalIngredientLongClickFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(entity: MenuItemIngredientViewEntity) =
        model.onAdditionalIngredientLongClick(entity)
}
