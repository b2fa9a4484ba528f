/*
 * Predicate that matches a size entry to the captured size by uuid alone.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

private class EditedSizeMatcher(
    private val item: MenuItemSizeViewEntity
) : Function1<MenuItemSizeViewEntity, Boolean> {

    override fun invoke(it: MenuItemSizeViewEntity): Boolean {
        // Other fields are ignored, so an edited copy still matches.
        return it.uuid == item.uuid
    }
}
