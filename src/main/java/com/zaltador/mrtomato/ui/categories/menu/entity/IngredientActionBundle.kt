/*
 * All fields default: type 0, null ingredient, empty exclude list.
 */
package com.zaltador.mrtomato.ui.categories.menu.entity

class IngredientActionBundle(
    val type: Int = 0,
    val ingredient: MenuItemIngredientViewEntity? = null,
    val excludeIds: List<Int> = emptyList()
)
