/*
 * Fills the description LiveData from the loaded menu item's description, but only when no value
 * has been assigned yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class DescriptionFallback(private val description: MediatorLiveData<Optional<String>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(alcoholMenuItemViewEntity: AlcoholMenuItemViewEntity) {
    // Only a null LiveData value counts as unset; an Optional with no string is kept as the
    // current description.
    if (description.value == null) {
      description.value = alcoholMenuItemViewEntity.description.asOptional()
    }
  }
}
