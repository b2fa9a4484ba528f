/*
 * Seeds the selected-region id from a loaded alcohol menu item, only while no id has been stored
 * yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

class WineSelectedRegionIdInitializer(
    private val liveData: MediatorLiveData<Int?>,
) : (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(entity: AlcoholMenuItemViewEntity) {
        if (liveData.value == null) {
            // When the item has no region, the id falls back to Int.NO_ITEM through orDefault.
            liveData.value = entity.wineRegion?.id.orDefault(Int.NO_ITEM)
        }
    }
}
