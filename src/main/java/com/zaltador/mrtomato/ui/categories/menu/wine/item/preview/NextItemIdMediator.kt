/*
 * Derives the id of the item that follows the current menu item in the preview id list, or NO_ITEM
 * when there is none; both input observers trigger update.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

internal class NextItemIdMediator(
        private val viewModel: WineMenuItemPreviewViewModel
) : MediatorLiveData<Int>() {

    fun update() {

        val previewItemsIds = viewModel._previewItemsIds.value.orEmpty()
        val menuItemId = viewModel._menuItemId.value.orDefault(Int.NO_ITEM)
        value = when {
            previewItemsIds.isEmpty() -> {
                Int.NO_ITEM
            }
            else -> {
                val index = previewItemsIds.indexOf(menuItemId)
                if (index == Int.NO_ITEM) {
                    Int.NO_ITEM
                } else {
                    if (index == previewItemsIds.lastIndex) {
                        Int.NO_ITEM
                    } else {
                        // For ids [4, 7, 9] and current id 7, the index is 1 and the result is 9;
                        // with current id 9 the last-index branch yields NO_ITEM.
                        previewItemsIds[index + 1]
                    }
                }
            }
        }
    }
}
