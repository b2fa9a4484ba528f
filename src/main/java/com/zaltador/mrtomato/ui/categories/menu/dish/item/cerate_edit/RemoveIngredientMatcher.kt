/*
 * Predicate that is true for any ingredient sharing the given ingredient's id, regardless of its
 * other fields.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

class RemoveIngredientMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {
    override fun invoke(it: MenuItemIngredientViewEntity): Boolean =
        it.id == ingredient.id
}
