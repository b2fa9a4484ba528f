package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MenuItemLiveDataFactoryCallback(private val factory: MenuItemLiveDataFactory) :
  (MutableLiveData<DishMenuItemViewEntity>) -> Unit {
  /**
   * Loads only while no item is held, so a value set by onMenuItemEdited or loadNextItem is not
   * replaced by a reload.
   */
  override fun invoke(it: MutableLiveData<DishMenuItemViewEntity>) {
    if (it.value == null) {
      factory.viewModel.loadItem()
    }
  }
}
