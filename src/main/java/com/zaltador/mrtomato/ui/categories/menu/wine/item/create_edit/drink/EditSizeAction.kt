/*
 * Deferred action that asks the fragment's view model to edit one size captured when the menu
 * opened.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class EditSizeAction(
    private val handler: SizeMoreMenuHandler,
    private val size: MenuItemSizeViewEntity
) : Function0<Unit> {
    override fun invoke() {
        handler.fragment.viewModel.onEditSize(size)
    }
}
