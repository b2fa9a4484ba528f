/*
 * Fills the alcohol-level LiveData from the loaded menu item's alcohol level, only if that
 * LiveData still holds no value at all.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class AlcoholLevelFallback(private val alcoholLevel: MediatorLiveData<Optional<Double>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(alcoholMenuItemViewEntity: AlcoholMenuItemViewEntity) {
    // An Optional wrapping null is a real value, so a level cleared earlier is kept rather than
    // replaced.
    if (alcoholLevel.value == null) {
      alcoholLevel.value = alcoholMenuItemViewEntity.alcoholLevel.asOptional()
    }
  }
}
