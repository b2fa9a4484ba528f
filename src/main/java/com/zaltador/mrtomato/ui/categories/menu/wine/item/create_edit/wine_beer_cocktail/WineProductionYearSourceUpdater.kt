/*
 * Copies the shared production year into a caller-supplied MutableLiveData.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

class WineProductionYearSourceUpdater(
    private val liveData: MediatorLiveData<Optional<Int?>>,
) : (MutableLiveData<Int?>) -> Unit {
    override fun invoke(source: MutableLiveData<Int?>) {
        // The source takes a plain Int?, so the Optional held by the shared LiveData is unwrapped
        // through getOptionalValue rather than assigned directly.
        source.value = liveData.getOptionalValue()
    }
}
