/*
 * Holds the raw text of the name, description, alcohol level and aging inputs, each possibly null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity

data class BarStrongAlcoholItemCreateEditInputBundle(
    val name: String?,
    val description: String?,
    val alcoholLevel: String?,
    val aging: String?,
)
