/*
 * Seeds the production-year LiveData from a loaded alcohol menu item the first time one arrives.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

class WineProductionYearInitializer(
    private val liveData: MediatorLiveData<Optional<Int?>>,
) : (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(entity: AlcoholMenuItemViewEntity) {
        // Null marks the value as unset, and the year is wrapped in Optional so a missing year
        // still counts as set.
        if (liveData.value == null) {
            liveData.value = entity.productionYear.asOptional()
        }
    }
}
