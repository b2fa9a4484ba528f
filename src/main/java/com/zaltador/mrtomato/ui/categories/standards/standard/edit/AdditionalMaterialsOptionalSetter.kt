/*
 * Callback that replaces the additional-materials holder with each list it receives, wrapped by
 * asOptional.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

private class AdditionalMaterialsOptionalSetter(
        private val target: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>
) : (List<AdditionalMaterialViewEntity>?) -> Unit  {
    override fun invoke(list: List<AdditionalMaterialViewEntity>?) {
        // Unlike the seeding path, this writes unconditionally, so a null list still replaces
        // existing content.
        target.value = list.asOptional()
    }
}
