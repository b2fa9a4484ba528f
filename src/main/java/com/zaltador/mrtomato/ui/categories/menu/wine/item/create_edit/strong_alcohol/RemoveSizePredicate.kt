/*
 * Matches size entries against one fixed size, for removal from a size list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class RemoveSizePredicate(
        private val item: MenuItemSizeViewEntity
) : kotlin.Function1<MenuItemSizeViewEntity, Boolean> {

    override fun invoke(it: MenuItemSizeViewEntity): Boolean {
        // Only uuid is compared, so an edited copy of the same size still matches.
        return (it.uuid == item.uuid)
    }
}
