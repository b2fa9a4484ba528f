/*
 * Predicate that matches an ingredient to the one being edited by id alone, so other fields may
 * differ and every entry sharing that id matches.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientEditMatcher(
    private val ingredient: MenuItemIngredientViewEntity
) : (MenuItemIngredientViewEntity) -> Boolean {

    override fun invoke(it: MenuItemIngredientViewEntity): Boolean = it.id == ingredient.id
}
