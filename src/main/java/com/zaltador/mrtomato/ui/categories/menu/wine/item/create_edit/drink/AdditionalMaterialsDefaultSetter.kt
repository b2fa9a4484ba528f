/*
 * Seeds the shared additional-materials LiveData from a loaded alcohol menu item, acting as a
 * callback that receives the item.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class AdditionalMaterialsDefaultSetter(
    private val _additionalIngredients: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>,
) : (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(p1: AlcoholMenuItemViewEntity) {
    // Once any value is stored, later items are ignored, so a list written by
    // AdditionalMaterialsOptionalSetter is kept.
    if (_additionalIngredients.value == null) {
      _additionalIngredients.value = p1.additionalMaterials.asOptional()
    }
  }
}
