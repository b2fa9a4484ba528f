/*
 * A one-argument callback that sends a long-clicked dish size to the view model's onSizeLongClick,
 * keeping the model out of callers.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizeLongClickFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(entity: MenuItemSizeViewEntity) =
        model.onSizeLongClick(entity)
}
