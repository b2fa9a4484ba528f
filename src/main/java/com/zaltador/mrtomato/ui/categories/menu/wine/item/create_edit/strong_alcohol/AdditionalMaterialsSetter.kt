/*
 * Overwrites the additional-materials LiveData with whatever list it is given, null included,
 * after wrapping it through asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

private class AdditionalMaterialsSetter(private val additionalMaterials: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>) :
    (List<AdditionalMaterialViewEntity>?) -> Unit {
  override fun invoke(materials: List<AdditionalMaterialViewEntity>?) {
    // The write is unconditional, unlike the fallback, and as a LiveData setValue it must run on
    // the main thread.
    additionalMaterials.value = materials.asOptional()
  }
}
