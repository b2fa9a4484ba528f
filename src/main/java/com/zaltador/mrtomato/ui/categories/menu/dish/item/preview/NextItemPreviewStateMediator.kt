/*
 * Classifies where the current menu item sits in the view model's preview id list and stores that
 * as a state code. It is recomputed whenever the list or the current id changes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

internal class NextItemPreviewStateMediator(private val viewModel: DishMenuItemPreviewViewModel) :
  MediatorLiveData<Int>() {
    private val STATE_NONE = 0
    private val STATE_NEXT_ID = 1
    private val STATE_LAST = 2

  fun update() {
    val items = viewModel._previewItemsIds.value ?: emptyList()
    val menuItemId = viewModel._menuItemId.value.orDefault(Int.NO_ITEM)
    // For ids [4, 7, 9], current 4 or 7 gives STATE_NEXT_ID (1) and 9 gives STATE_LAST (2). An
    // empty list gives STATE_NONE (0).
    val state = when {
      items.isEmpty() -> STATE_NONE
      else -> {
        val index = items.indexOf(menuItemId)
        when {
          index == Int.NO_ITEM -> STATE_NONE
          index == items.lastIndex -> STATE_LAST
          else -> STATE_NEXT_ID
        }
      }
    }
    value = state
  }
}
