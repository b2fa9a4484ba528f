/*
 * Predicate matching a size to the given one by uuid alone, so a size still matches after its
 * other fields change.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

class SizeEditedMatcher(
    private val item: MenuItemSizeViewEntity
) : (MenuItemSizeViewEntity) -> Boolean {
    override fun invoke(it: MenuItemSizeViewEntity): Boolean = it.uuid == item.uuid
}
