/*
 * Copies the ingredients mediator's current content into a plain MutableLiveData list source via
 * getOptionalValue. Because it reads a snapshot, it must be called again after IngredientsSetter
 * or IngredientsFallback changes the mediator.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class IngredientsSourceSetter(private val thisApply: MediatorLiveData<Optional<out List<MenuItemIngredientViewEntity>>>) :
  (MutableLiveData<List<MenuItemIngredientViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemIngredientViewEntity>>) {
      source.value = getOptionalValue(thisApply)
    }
}
