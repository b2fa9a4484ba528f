/*
 * Adapts the view model to a one-argument callback: each long click hands the ingredient entity
 * unchanged to onIngredientLongClick, keeping no state.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientLongClickListener(
    private val model: WineMenuItemCreateEditViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(ingredient: MenuItemIngredientViewEntity) {
        model.onIngredientLongClick(ingredient)
    }
}
