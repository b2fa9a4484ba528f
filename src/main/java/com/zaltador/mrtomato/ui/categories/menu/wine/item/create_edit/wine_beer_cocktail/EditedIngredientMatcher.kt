/*
 * Predicate that picks out list entries sharing the captured ingredient's id.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

private class EditedIngredientMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : Function1<MenuItemIngredientViewEntity, Boolean> {

    override fun invoke(it: MenuItemIngredientViewEntity): Boolean {
        // Only id is compared, so an entry whose other fields differ still matches.
        return it.id == ingredient.id
    }
}
