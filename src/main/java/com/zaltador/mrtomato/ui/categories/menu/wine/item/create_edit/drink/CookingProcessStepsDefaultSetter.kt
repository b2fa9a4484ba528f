/*
 * Seeds the shared cooking-steps LiveData from a loaded alcohol menu item when nothing has been
 * stored yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class CookingProcessStepsDefaultSetter(
    private val _cookingSteps: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>,
) : (AlcoholMenuItemViewEntity) -> Unit {
  override fun invoke(p1: AlcoholMenuItemViewEntity) {
    // Any stored value blocks the seed, so steps written by CookingProcessStepsOptionalSetter are
    // not replaced on a later load.
    if (_cookingSteps.value == null) {
      _cookingSteps.value = p1.cookingSteps.asOptional()
    }
  }
}
