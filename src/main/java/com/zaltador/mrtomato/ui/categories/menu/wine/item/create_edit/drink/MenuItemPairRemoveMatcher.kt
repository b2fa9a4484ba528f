/*
 * Removal predicate for pairings: it matches only when both id and type equal the given pair's, so
 * an entry with the same id but another type is kept.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class MenuItemPairRemoveMatcher(
    private val item: MenuItemPairViewEntity
) : (MenuItemPairViewEntity) -> Boolean {

    override fun invoke(it: MenuItemPairViewEntity): Boolean = it.id == item.id && it.type == item.type
}
