package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

/**
 * The cooking process step media click handler.
 *
 * @property model wine menu item preview view model.
 */
internal class CookingProcessStepMediaClickHandler(
    private val model: WineMenuItemPreviewViewModel
) : (MenuItemProcessStepViewEntity, Int) -> Unit {
    /**
     * mediaIndex is passed on as is; the packaging handler calls the same view model method.
     */
    override fun invoke(step: MenuItemProcessStepViewEntity, mediaIndex: Int) {
        this.model.onStepMediaClick(step, mediaIndex)
    }
}
