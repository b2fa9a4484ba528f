/*
 * Seeds the cooking-steps mediator from a loaded dish, wrapping its cookingSteps with asOptional,
 * but only while the mediator holds no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class CookingProcessStepsFallback(private val thisApply: MediatorLiveData<Optional<out List<MenuItemProcessStepViewEntity>>>) :
  (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
      // A non-null value means a setter or an earlier seed already wrote, so that content is kept.
      if (thisApply.value == null) {
        thisApply.value = it.cookingSteps.asOptional()
      }
    }
}
