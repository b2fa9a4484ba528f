/*
 * Replaces the ingredients mediator's value with an edited list, passing even a null list through
 * asOptional so the mediator receives an Optional rather than the bare list.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class IngredientsSetter(private val thisApply: MediatorLiveData<Optional<out List<MenuItemIngredientViewEntity>>>) :
  (List<MenuItemIngredientViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemIngredientViewEntity>?) {
      thisApply.value = list.asOptional()
    }
}
