/*
 * Adapts the view model to a (position, attribute) callback for cocktail time: each call hands
 * both arguments unchanged to onAttributeChanged.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity

internal class CocktailTimeTypeAttributeListener(
    private val model: WineMenuItemCreateEditViewModel
) : (Int, AlcoholBaseAttributeViewEntity) -> Unit {
    override fun invoke(position: Int, item: AlcoholBaseAttributeViewEntity) {
        model.onAttributeChanged(position, item)
    }
}
