/*
 * Copies the shared selected-region id into a caller-supplied MutableLiveData, overwriting its
 * value, null included.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class WineSelectedRegionIdSourceUpdater(
    private val liveData: MediatorLiveData<Int?>,
) : (MutableLiveData<Int?>) -> Unit {
    override fun invoke(source: MutableLiveData<Int?>) {
        source.value = liveData.value
    }
}
