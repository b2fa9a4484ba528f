/*
 * Function object that forwards a long click on a paired menu item to the create/edit view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class PairedMenuItemLongClickHandler(private val model: WineMenuItemCreateEditViewModel) :
    (MenuItemPairViewEntity) -> Unit {
    override fun invoke(item: MenuItemPairViewEntity) {
        model.onPairedItemLongClick(item)
    }
}
