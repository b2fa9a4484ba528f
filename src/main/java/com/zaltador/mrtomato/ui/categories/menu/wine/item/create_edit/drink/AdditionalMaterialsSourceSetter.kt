/*
 * Copies the shared Optional additional-materials value, unwrapped, into a caller-supplied
 * MutableLiveData, the opposite direction to the optional setter.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class AdditionalMaterialsSourceSetter(
    private val _additionalIngredients: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>,
) : Function1<MutableLiveData<List<AdditionalMaterialViewEntity>>, Unit> {
  override fun invoke(p1: MutableLiveData<List<AdditionalMaterialViewEntity>>) {
    // The value is read once at call time, so the target holds a snapshot and does not track later
    // changes.
    p1.value = _additionalIngredients.optionalValue
  }
}
