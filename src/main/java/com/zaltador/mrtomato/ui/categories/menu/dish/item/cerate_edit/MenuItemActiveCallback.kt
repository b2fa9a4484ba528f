/*
 * Decides what happens when the dish item live data is handed in: an existing item is loaded once,
 * a new one gets empty attributes and zero cooking time.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM

import kotlin.collections.emptyList

internal class MenuItemActiveCallback(val factory: MenuItemLiveDataFactory) :
  (MutableLiveData<DishMenuItemViewEntity>) -> Unit {
    override fun invoke(item: MutableLiveData<DishMenuItemViewEntity>) {
      // A menuItemId above Int.NO_ITEM marks an existing item being edited.
      if (factory.viewModel.menuItemId > Int.NO_ITEM) {
        // Loading only while item is empty avoids repeated loadItem calls.
        if (item.value == null) {
          factory.viewModel.loadItem()
        }
      } else {
        factory.viewModel._attributes.setValue(Optional(emptyList()))
        factory.viewModel._cookingTimeMinutes.setValue(Optional(0))
      }
    }
}
