/*
 * Integer keys, numbered 0 to 3, that identify the views this form validates.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

object ValidationViews {
    const val VIEW_TITLE = 0
    const val VIEW_ALCOHOL_LEVEL = 1
    const val VIEW_IBU_LEVEL = 2
    const val VIEW_GRAVITY_LEVEL = 3
}
