/*
 * Forwards each allergen ingredient entity it receives to the view model's allergen handler,
 * letting the model serve as a one-argument callback.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class AllergenIngredientSelectHandler(
    private val model: DishMenuItemPreviewViewModel
) : (MenuItemIngredientViewEntity) -> Unit {

    override fun invoke(entity: MenuItemIngredientViewEntity) {
        model.onAllergenIngredientSelected(entity)
    }
}
