/*
 * Predicate matching a size to the given one by uuid alone, so edits to other fields do not stop a
 * match.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

class RemoveSizeMatcher(
    private val item: MenuItemSizeViewEntity
) : (MenuItemSizeViewEntity) -> Boolean {
    override fun invoke(it: MenuItemSizeViewEntity): Boolean = it.uuid == item.uuid
}
