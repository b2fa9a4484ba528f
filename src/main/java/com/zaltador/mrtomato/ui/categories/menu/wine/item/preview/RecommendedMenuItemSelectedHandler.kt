package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

/**
 * Handler of input recommended menu item.
 *
 * @property model view model.
 */
internal class RecommendedMenuItemSelectedHandler(
    private val model: WineMenuItemPreviewViewModel
) : (MenuItemPairViewEntity) -> Unit {
    /**
     * Passes the chosen pair straight to the view model's recommended item handler.
     */
    override fun invoke(recommendedMenuItem: MenuItemPairViewEntity) {
        this.model.onRecommendedMenuItemSelected(recommendedMenuItem)
    }
}
