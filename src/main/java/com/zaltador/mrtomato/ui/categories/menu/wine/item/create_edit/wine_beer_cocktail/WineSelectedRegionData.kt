/*
 * LiveData holding the country and region that match the view model's selected ids, recomputed
 * whenever update() is called.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data.RegionDataBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orDefault

class WineSelectedRegionData(
    private val model: WineMenuItemCreateEditViewModel,
) : MediatorLiveData<RegionDataBundle>() {
    /**
     * Finds the country in _regionCountries by the selected country id, then the region inside
     * that country by the selected region id.
     */
    fun update() {
        val country = model._regionCountries.value?.firstOrNull {
            it.id == model._selectedCountryId.value.orDefault(Int.NO_ITEM)
        }

        // If the country list is missing or no id matches, country is null and so is region, even
        // when a region id is selected.
        val region = country?.regions?.firstOrNull {
            it.id == model._selectedRegionId.value.orDefault(Int.NO_ITEM)
        }

        value = RegionDataBundle(country, region)
    }
}
