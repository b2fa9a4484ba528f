package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

/**
 * The packaging process step media click handler.
 *
 * @property model wine menu item preview view model.
 */
internal class PackagingProcessStepMediaClickHandler(
    private val model: WineMenuItemPreviewViewModel
) : (MenuItemProcessStepViewEntity, Int) -> Unit {
    /**
     * Shares onStepMediaClick with the cooking handler, so one method handles both kinds of step.
     */
    override fun invoke(step: MenuItemProcessStepViewEntity, mediaIndex: Int) {
        this.model.onStepMediaClick(step, mediaIndex)
    }
}
