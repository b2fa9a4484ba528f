/*
 * Observer that reruns update() whenever the observed country list changes; the passed list is
 * ignored because update() reads the list from the view model.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.Observer

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity

class WineSelectedRegionDataRegionCountriesObserver(
    private val selectedRegionData: WineSelectedRegionData,
) : Observer<List<AlcoholCountryViewEntity>?> {
    override fun onChanged(regionCountries: List<AlcoholCountryViewEntity>?) {
        selectedRegionData.update()
    }
}
