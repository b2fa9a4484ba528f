/*
 * Builds the item live data for DishMenuItemCreateEditViewModel, attaching a
 * MenuItemActiveCallback that holds this factory and reaches the view model through it. Each call
 * creates a new instance.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class MenuItemLiveDataFactory(val viewModel: DishMenuItemCreateEditViewModel) : () -> MutableLiveDataWithActiveCallback<DishMenuItemViewEntity> {
    override fun invoke(): MutableLiveDataWithActiveCallback<DishMenuItemViewEntity> = MutableLiveDataWithActiveCallback(true, MenuItemActiveCallback(this))
}
