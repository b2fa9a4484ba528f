/*
 * Fills the aging LiveData from a loaded menu item's aging value, but only when the LiveData has
 * never been assigned.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class AgingFallback(private val aging: MediatorLiveData<Optional<Int>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(alcoholMenuItemViewEntity: AlcoholMenuItemViewEntity) {
    // A wrapped absent value is not null here, so an aging already cleared elsewhere is not
    // restored from the item.
    if (aging.value == null) {
      aging.value = alcoholMenuItemViewEntity.aging.asOptional()
    }
  }
}
