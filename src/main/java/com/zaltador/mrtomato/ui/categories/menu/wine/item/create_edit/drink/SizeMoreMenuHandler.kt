/*
 * Opens the fragment's more menu for one size, titled with the size name.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeMoreMenuHandler(val fragment: BarDrinkCreateEditFragment) :
        (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(size: MenuItemSizeViewEntity) {
        // Both actions keep this handler, so they reach the view model through the fragment when
        // tapped, not when the menu is built.
        fragment.showMoreMenu(
            title = size.name,
            subtitle = fragment.getString(R.string.DRINK_SIZE),
            onEdit = EditSizeAction(this, size),
            onDelete = RemoveSizeAction(this, size)
        )
    }
}
