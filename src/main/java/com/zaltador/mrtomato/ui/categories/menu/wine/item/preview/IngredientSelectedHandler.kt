/*
 * Adapts the view model to a function type so a caller can report a selected ingredient without
 * depending on the view model itself.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

/**
 * Handler of input ingredient.
 *
 * @property model view model.
 */
internal class IngredientSelectedHandler(
    private val model: WineMenuItemPreviewViewModel
) : (MenuItemIngredientViewEntity) -> Unit {
    override fun invoke(ingredient: MenuItemIngredientViewEntity) {
        this.model.onIngredientSelected(ingredient)
    }
}
