/*
 * A one-argument callback that sends the chosen additional ingredient to the view model's
 * onEditAdditionalIngredient, so adapters need not hold the model.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class EditAdditionalIngredientFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(entity: MenuItemIngredientViewEntity) =
        model.onEditAdditionalIngredient(entity)
}
