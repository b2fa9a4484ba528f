/*
 * Shares state between the wine create/edit screen and a region picker: a country list that
 * observers see only when it changes, and one-shot region-selection events.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data.RegionDataBundle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

class WineMenuItemCreateEditSharedViewModel : BaseViewModel() {

    private val _regionCountries: MutableLiveData<List<AlcoholCountryViewEntity>> =
        MutableLiveData()
    /**
     * Equal consecutive lists are filtered out, so posting the same countries again does not
     * re-notify observers.
     */
    val onRegionsChanged: LiveData<List<AlcoholCountryViewEntity>> =
        Transformations.distinctUntilChanged(_regionCountries)

    private val _regionResultAction: EventMutableLiveData<RegionDataBundle> =
        EventMutableLiveData()
    val onRegionSelected: EventLiveData<RegionDataBundle> = _regionResultAction.asEventLiveData()

    fun updateRegions(items: List<AlcoholCountryViewEntity>?) {
        // Assigns value directly, so it must be called on the main thread.
        _regionCountries.value = items
    }

    /*** Выбрать регион*/
    fun onSelectRegion(data: RegionDataBundle) {
        // Fires a one-shot event carrying the picked region.
        _regionResultAction.call(data)
    }
}
