/*
 * Forwards the chosen pairing entity, unchanged, to the view model's onMenuItemPairSelected; the
 * listener keeps no state of its own.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class PairSelectedListener(
    private val model: WineMenuItemCreateEditViewModel
) : (MenuItemPairViewEntity) -> Unit {
    override fun invoke(item: MenuItemPairViewEntity) {
        model.onMenuItemPairSelected(item)
    }
}
