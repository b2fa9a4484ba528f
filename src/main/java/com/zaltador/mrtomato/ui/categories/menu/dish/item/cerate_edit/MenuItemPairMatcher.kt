/*
 * Predicate matching a pair only when both id and type equal the given pair's, so a shared id with
 * another type fails.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

class MenuItemPairMatcher(private val item: MenuItemPairViewEntity) : (MenuItemPairViewEntity) -> Boolean {
    override fun invoke(it: MenuItemPairViewEntity): Boolean {
        return it.id == item.id && it.type == item.type
    }
}
