/*
 * Copies the shared target MediatorLiveData's current materials back into a MutableLiveData source
 * when called. It works in the opposite direction to AdditionalMaterialsSetter, so the editable
 * source can start from what the target already holds.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class AdditionalMaterialsSourceSetter(
    private val target: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>
) : (MutableLiveData<List<AdditionalMaterialViewEntity>?>) -> Unit {
    override fun invoke(source: MutableLiveData<List<AdditionalMaterialViewEntity>?>) {
        // The source receives whatever getOptionalValue returns for the target's current Optional,
        // and this assignment must run on the main thread.
        source.value = target.getOptionalValue()
    }
}
