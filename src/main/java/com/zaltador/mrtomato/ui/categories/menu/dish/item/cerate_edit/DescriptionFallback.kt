/*
 * Seeds the description mediator from a loaded dish while it is still null.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class DescriptionFallback(private val thisApply: MediatorLiveData<String?>) :
  (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
      // The raw String? is stored, so a null description leaves the mediator null and a later call
      // tries again.
      if (thisApply.value == null) {
        thisApply.value = it.description
      }
    }
}
