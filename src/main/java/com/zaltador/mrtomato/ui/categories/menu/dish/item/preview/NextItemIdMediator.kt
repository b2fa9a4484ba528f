/*
 * Finds the id that follows the current menu item in the view model's preview id list and stores
 * it. Int.NO_ITEM means there is no next id.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

internal class NextItemIdMediator(private val viewModel: DishMenuItemPreviewViewModel) :
  MediatorLiveData<Int>() {
  fun update() {
    val items = viewModel._previewItemsIds.value ?: emptyList()
    val menuItemId = viewModel._menuItemId.value.orDefault(Int.NO_ITEM)
    // For ids [4, 7, 9], current 4 gives 7 and current 9 gives NO_ITEM because it is last. A
    // missing current id is treated as NO_ITEM.
    val nextItemId = when {
      items.isEmpty() -> Int.NO_ITEM
      else -> {
        val index = items.indexOf(menuItemId)
        when {
          index == Int.NO_ITEM -> Int.NO_ITEM
          index == items.lastIndex -> Int.NO_ITEM
          else -> items[index + 1]
        }
      }
    }
    value = nextItemId
  }
}
