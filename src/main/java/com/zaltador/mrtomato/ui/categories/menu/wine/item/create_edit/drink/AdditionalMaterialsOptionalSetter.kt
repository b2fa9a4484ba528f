/*
 * Overwrites the shared additional-materials LiveData with a possibly null list wrapped in an
 * Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity

internal class AdditionalMaterialsOptionalSetter(
    private val _additionalIngredients: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>,
) : Function1<List<AdditionalMaterialViewEntity>?, Unit> {
  override fun invoke(p1: List<AdditionalMaterialViewEntity>?) {
    // This always writes, unlike the default setter, so it replaces any value seeded from the
    // loaded item.
    _additionalIngredients.value = p1.asOptional()
  }
}
