/*
 * Forwards each recommended menu-item pair it receives to the view model, acting as a one-argument
 * selection callback.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class RecommendedMenuItemSelectHandler(
    private val model: DishMenuItemPreviewViewModel
) : (MenuItemPairViewEntity) -> Unit {

    override fun invoke(entity: MenuItemPairViewEntity) {
        model.onRecommendedMenuItemSelected(entity)
    }
}
