/*
 * Seeds the additional-materials LiveData from a loaded alcohol menu item, but only while that
 * LiveData has never been written, so values set earlier by other code win over the item's stored
 * list.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class AdditionalMaterialsFallback(private val additionalMaterials: MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(alcoholMenuItemViewEntity: AlcoholMenuItemViewEntity) {
    // The null check tests the LiveData value itself, not the wrapped content, so an Optional
    // holding no list still counts as set and is left in place.
    if (additionalMaterials.value == null) {
      additionalMaterials.value = alcoholMenuItemViewEntity.additionalMaterials.asOptional()
    }
  }
}
