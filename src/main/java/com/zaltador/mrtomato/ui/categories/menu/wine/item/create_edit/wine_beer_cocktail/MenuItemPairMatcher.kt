/*
 * Predicate that matches a pairing entry against the captured one.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

private class MenuItemPairMatcher(
    private val item: MenuItemPairViewEntity
) : Function1<MenuItemPairViewEntity, Boolean> {

    override fun invoke(it: MenuItemPairViewEntity): Boolean {
        // Both id and type must match, so equal ids of different types stay distinct.
        return it.id == item.id && it.type == item.type
    }
}
