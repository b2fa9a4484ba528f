/*
 * Predicate that matches an ingredient to the one it was built with by id alone, so other fields
 * may differ.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

class AdditionalIngredientIdMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {
    override fun invoke(it: MenuItemIngredientViewEntity): Boolean =
        it.id == ingredient.id
}
