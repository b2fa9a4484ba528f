/*
 * Observer that recomputes the selected region data on every observed country-id change, ignoring
 * the passed value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.Observer

class WineSelectedRegionDataCountryIdObserver(
    private val selectedRegionData: WineSelectedRegionData,
) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        selectedRegionData.update()
    }
}
