/*
 * Opens the more menu for one dish size, titled with its name and subtitled with the dish-size
 * string.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class DishSizeMoreMenuHandler(
    private val fragment: DishMenuItemCreateEditFragment
) : (MenuItemSizeViewEntity) -> Unit {
    override fun invoke(entity: MenuItemSizeViewEntity) =
        fragment.showMoreMenu(
            title = entity.name,
            subtitle = fragment.getString(R.string.DISH_SIZE),
            onDelete = { fragment.viewModel.onRemoveSize(entity) },
            onEdit = { fragment.viewModel.onEditSize(entity) }
        )
}
