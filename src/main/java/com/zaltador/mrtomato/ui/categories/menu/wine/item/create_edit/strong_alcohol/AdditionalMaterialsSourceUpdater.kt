/*
 * Copies the current additional-materials value out of the Optional-wrapped mediator into a plain
 * mutable LiveData holding a nullable list, so code observing that source sees the mediator's
 * latest state.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class AdditionalMaterialsSourceUpdater(private val additionalMaterials: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>) :
    (MutableLiveData<List<AdditionalMaterialViewEntity>?>) -> Unit {
  override fun invoke(additionalMaterialsSource: MutableLiveData<List<AdditionalMaterialViewEntity>?>) {
    // The mediator is read at call time, so the source gets whatever the setter or fallback last
    // stored; calling this repeatedly with no change just re-posts the same value.
    additionalMaterialsSource.value = additionalMaterials.getOptionalValue()
  }
}
