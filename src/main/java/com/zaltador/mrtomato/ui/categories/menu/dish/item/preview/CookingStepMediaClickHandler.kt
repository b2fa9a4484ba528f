/*
 * Passes a process step and its index unchanged to the view model's onStepMediaClick, the same
 * call PackagingStepMediaClickHandler makes with its arguments.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

internal class CookingStepMediaClickHandler(
    private val model: DishMenuItemPreviewViewModel
) : (MenuItemProcessStepViewEntity, Int) -> Unit {

    override fun invoke(step: MenuItemProcessStepViewEntity, index: Int) {
        model.onStepMediaClick(step, index)
    }
}
