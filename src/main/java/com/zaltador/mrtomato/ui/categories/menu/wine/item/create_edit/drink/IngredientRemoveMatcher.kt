/*
 * Removal predicate for ingredients: it is true for each entry whose id equals the given
 * ingredient's id, so all entries with that id match.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientRemoveMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {

    override fun invoke(it: MenuItemIngredientViewEntity): Boolean =
        it.id == ingredient.id
}
