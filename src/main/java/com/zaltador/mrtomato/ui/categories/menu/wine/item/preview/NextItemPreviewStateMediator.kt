/*
 * Classifies the current menu item's position in the preview id list as 0, 1 or 2, using the same
 * checks as NextItemIdMediator but producing a state code instead of an id.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

internal class NextItemPreviewStateMediator(
        private val viewModel: WineMenuItemPreviewViewModel
) : MediatorLiveData<Int>() {

    // 0 - no next item, 1 - next item exists, 2 - current item is the last one
    fun update() {

        val itemId = viewModel._menuItemId.value.orDefault(Int.NO_ITEM)
        val previewItemsIds = viewModel._previewItemsIds.value.orEmpty()
        value = when {
            previewItemsIds.isEmpty() -> {
                0
            }
            else -> {
                // For ids [4, 7, 9], id 4 gives 1 and id 9 gives 2, while id 5 or an empty list
                // gives 0.
                val index = previewItemsIds.indexOf(itemId)
                when {
                    index == Int.NO_ITEM ->
                        0
                    index == previewItemsIds.lastIndex ->
                        2
                    else ->
                        1
                }
            }
        }
    }

}
