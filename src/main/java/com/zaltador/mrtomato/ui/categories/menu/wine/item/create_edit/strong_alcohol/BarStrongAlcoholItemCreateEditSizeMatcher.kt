/*
 * Function-type predicate that matches size entries whose uuid equals the captured item's.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class BarStrongAlcoholItemCreateEditSizeMatcher(
    private val item: MenuItemSizeViewEntity
) : (MenuItemSizeViewEntity) -> Boolean {

    /**
     * Only uuid is compared, so the other fields may differ.
     */
    override fun invoke(it: MenuItemSizeViewEntity): Boolean {
        return it.uuid == item.uuid
    }
}
