/*
 * Seeds the cooking-time mediator from a loaded dish's cookingTime, wrapped with asOptional, and
 * leaves it alone once any value, including one the user set, is present.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class CookingTimeMinutesFallback(private val thisApply: MediatorLiveData<Optional<out Int>>) :
  (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
      if (thisApply.value == null) {
        thisApply.value = it.cookingTime.asOptional()
      }
    }
}
