/*
 * Forwards each ingredient entity it receives to the view model's general ingredient handler,
 * acting as a one-argument callback.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientSelectHandler(
    private val model: DishMenuItemPreviewViewModel
) : (MenuItemIngredientViewEntity) -> Unit {

    override fun invoke(entity: MenuItemIngredientViewEntity) {
        model.onIngredientSelected(entity)
    }
}
