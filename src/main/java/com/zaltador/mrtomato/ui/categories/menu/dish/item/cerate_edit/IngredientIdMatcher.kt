/*
 * Predicate that is true when an ingredient has the same id as the given one; all other fields are
 * ignored.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

class IngredientIdMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {
    override fun invoke(it: MenuItemIngredientViewEntity): Boolean =
        it.id == ingredient.id
}
