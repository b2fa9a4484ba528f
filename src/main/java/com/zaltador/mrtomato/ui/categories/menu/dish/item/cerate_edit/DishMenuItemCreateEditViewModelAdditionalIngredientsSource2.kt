/*
 * Copies the mediator's current additional-ingredients value into a MutableLiveData handed in by
 * the caller, unwrapping the Optional on the way.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class DishMenuItemCreateEditViewModelAdditionalIngredientsSource2(
    private val mediator: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>,
) : (MutableLiveData<List<MenuItemIngredientViewEntity>>) -> Unit {
    override fun invoke(it: MutableLiveData<List<MenuItemIngredientViewEntity>>) {
        // getOptionalValue is used instead of mediator.value so the target gets the bare list, not
        // the wrapper. The copy is taken at call time, and this method does not forward later
        // mediator changes.
        it.value = mediator.getOptionalValue()
    }
}
