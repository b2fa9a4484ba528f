/*
 * Each invoke builds a new live data for the dish view entity. Its active callback is a
 * MenuItemLiveDataFactoryCallback that holds this factory, so the callback can reach viewModel.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class MenuItemLiveDataFactory(val viewModel: DishMenuItemPreviewViewModel) :
  () -> MutableLiveDataWithActiveCallback<DishMenuItemViewEntity> {
  override fun invoke(): MutableLiveDataWithActiveCallback<DishMenuItemViewEntity> =
    MutableLiveDataWithActiveCallback(true, MenuItemLiveDataFactoryCallback(this))
}
