/*
 * A one-argument callback that sends the chosen ingredient to the view model's onEditIngredient,
 * so callers need not hold the model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class EditIngredientFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(entity: MenuItemIngredientViewEntity) =
        model.onEditIngredient(entity)
}
