/*
 * Builds the menu item live data, whose callback calls the view model's loadItem only while the
 * live data holds no value, so loading is not repeated once an item is set.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class MenuItemLiveDataFactory(
        private val viewModel: WineMenuItemPreviewViewModel
) : () -> MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity> {

    override fun invoke() =
            MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity>(true) {
                if (it.value == null) {
                    viewModel.loadItem()
                }
            }
}
