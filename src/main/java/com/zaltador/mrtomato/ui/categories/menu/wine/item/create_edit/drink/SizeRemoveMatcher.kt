/*
 * Removal predicate for sizes: it matches each entry whose uuid equals the given size's uuid.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeRemoveMatcher(
    private val item: MenuItemSizeViewEntity
) : (MenuItemSizeViewEntity) -> Boolean {

    override fun invoke(it: MenuItemSizeViewEntity): Boolean = it.uuid == item.uuid
}
