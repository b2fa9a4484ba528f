/*
 * Predicate that is true for any ingredient whose id equals the given one's, whatever its other
 * fields hold.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

class RemoveAdditionalIngredientMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {
    override fun invoke(it: MenuItemIngredientViewEntity): Boolean =
        it.id == ingredient.id
}
