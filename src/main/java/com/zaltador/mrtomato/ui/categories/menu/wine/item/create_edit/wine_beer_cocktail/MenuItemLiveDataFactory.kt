/*
 * Builds the item LiveData with a MenuItemLiveDataActiveCallback attached; the callback receives
 * this factory and reaches the view model through its model field.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

// СОЗДАНИЕ LIVEDATA ЭЛЕМЕНТА С КОЛЛБЕКОМ АКТИВАЦИИ
class MenuItemLiveDataFactory(
    val model: WineMenuItemCreateEditViewModel
) : () -> MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity> {
    override fun invoke(): MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity> {
        // Each call creates a new LiveData and a new callback instance.
        return MutableLiveDataWithActiveCallback(
            true,
            MenuItemLiveDataActiveCallback(
                factory = this
            )
        )
    }
}
