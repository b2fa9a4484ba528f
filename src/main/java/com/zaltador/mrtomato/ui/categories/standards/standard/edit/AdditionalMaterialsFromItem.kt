/*
 * Seeds the additional-materials holder from a loaded standard item, wrapping the item's list in
 * an Optional.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

private class AdditionalMaterialsFromItem(
        private val target: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>
) : (StandardItemViewEntity) -> Unit {
    override fun invoke(item: StandardItemViewEntity) {
        // Only an unset holder is filled, so a value already stored survives any repeated item
        // emission.
        if (target.value == null) {
            target.value = item.additionalMaterials.asOptional()
        }
    }
}
