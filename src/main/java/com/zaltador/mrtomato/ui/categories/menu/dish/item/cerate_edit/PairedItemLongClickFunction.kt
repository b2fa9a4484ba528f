/*
 * A one-argument callback that passes a long-clicked paired item to the view model's
 * onPairedItemLongClick, keeping the model out of callers.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class PairedItemLongClickFunction(
    private val model: DishMenuItemCreateEditViewModel
) : (MenuItemPairViewEntity) -> Unit {
    override fun invoke(entity: MenuItemPairViewEntity) =
        model.onPairedItemLongClick(entity)
}
