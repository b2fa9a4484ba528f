/*
 * Copies the shared cooking-steps value, unwrapped from its Optional, into a caller-supplied
 * MutableLiveData.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

internal class CookingProcessStepsSourceSetter(
    private val _cookingSteps: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>,
) : Function1<MutableLiveData<List<MenuItemProcessStepViewEntity>>, Unit> {
  override fun invoke(p1: MutableLiveData<List<MenuItemProcessStepViewEntity>>) {
    // The value is assigned once per call; the target does not observe the source and goes stale
    // if the steps change.
    p1.value = _cookingSteps.optionalValue
  }
}
