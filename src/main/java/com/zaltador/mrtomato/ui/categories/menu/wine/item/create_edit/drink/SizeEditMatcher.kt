/*
 * Predicate that picks the size to edit by uuid alone; every entry with the same uuid matches
 * whatever its other fields are.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeEditMatcher(
    private val item: MenuItemSizeViewEntity
) : (MenuItemSizeViewEntity) -> Boolean {

    override fun invoke(it: MenuItemSizeViewEntity): Boolean = it.uuid == item.uuid
}
