/*
 * Replaces the shared cooking-steps LiveData with a possibly null list wrapped in an Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

internal class CookingProcessStepsOptionalSetter(
    private val _cookingSteps: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>,
) : Function1<List<MenuItemProcessStepViewEntity>?, Unit> {
  override fun invoke(p1: List<MenuItemProcessStepViewEntity>?) {
    // This always writes, so it takes precedence over a value seeded by
    // CookingProcessStepsDefaultSetter.
    _cookingSteps.value = p1.asOptional()
  }
}
