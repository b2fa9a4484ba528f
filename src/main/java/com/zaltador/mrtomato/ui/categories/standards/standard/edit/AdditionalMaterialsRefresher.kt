/*
 * Copies the additional-materials holder's current content into the given MutableLiveData.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class AdditionalMaterialsRefresher(
        private val target: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>
) : (MutableLiveData<List<AdditionalMaterialViewEntity>>) -> Unit  {
    override fun invoke(source: MutableLiveData<List<AdditionalMaterialViewEntity>>) {
        // The list comes from getOptionalValue on each call, so the source matches the latest edit
        // rather than the item first loaded.
        source.value = target.getOptionalValue()
    }
}
