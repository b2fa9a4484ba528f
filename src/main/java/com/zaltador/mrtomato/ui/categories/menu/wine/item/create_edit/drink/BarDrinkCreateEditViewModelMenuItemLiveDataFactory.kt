/*
 * Builds the menu item live data. Each invoke returns a new MutableLiveDataWithActiveCallback
 * whose callback receives this factory and reaches the view model through its viewModel property.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

internal class BarDrinkCreateEditViewModelMenuItemLiveDataFactory(val viewModel: BarDrinkCreateEditViewModel) :
    Function0<MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity?>> {

    override fun invoke(): MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity?> {
        return MutableLiveDataWithActiveCallback(
            true,
            BarDrinkCreateEditViewModelMenuItemActiveCallback(this)
        )
    }
}
