/*
 * Predicate that matches ingredient entries to the captured ingredient by id.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

private class RemovedIngredientMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : Function1<MenuItemIngredientViewEntity, Boolean> {

    override fun invoke(it: MenuItemIngredientViewEntity): Boolean {
        // Only id counts, so an entry with changed fields but the same id still matches.
        return it.id == ingredient.id
    }
}
