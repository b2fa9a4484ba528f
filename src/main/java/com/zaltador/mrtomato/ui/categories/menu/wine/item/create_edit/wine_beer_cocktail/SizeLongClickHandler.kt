/*
 * Function object that lets the size list report a long-pressed size entry to the create/edit view
 * model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeLongClickHandler(private val model: WineMenuItemCreateEditViewModel) :
    (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(item: MenuItemSizeViewEntity) {
        model.onSizeLongClick(item)
    }
}
