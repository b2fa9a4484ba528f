/*
 * Writes the selected region id straight into the shared LiveData; a null lets the initializer
 * seed it again.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

class WineSelectedRegionIdSetter(
    private val liveData: MediatorLiveData<Int?>,
) : (Int?) -> Unit {
    override fun invoke(regionId: Int?) {
        liveData.value = regionId
    }
}
