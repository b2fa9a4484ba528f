/*
 * Adapts the view model to a one-argument callback: each call hands the ingredient entity
 * unchanged to onEditIngredient, keeping no state itself.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientEditListener(
    private val model: WineMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(ingredient: MenuItemIngredientViewEntity) {
        model.onEditIngredient(ingredient)
    }
}
