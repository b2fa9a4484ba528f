/*
 * Function object that forwards a size edit request from the list to the create/edit view model's
 * onEditSize.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeEditHandler(private val model: WineMenuItemCreateEditViewModel) :
    (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(item: MenuItemSizeViewEntity) {
        model.onEditSize(item)
    }
}
