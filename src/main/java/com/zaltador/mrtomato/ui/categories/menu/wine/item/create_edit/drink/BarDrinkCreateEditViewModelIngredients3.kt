/*
 * Seeds the ingredients mediator from a loaded drink entity's ingredients, wrapped by asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelIngredients3(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only a mediator that has never been set is filled. A list already stored, for example by
        // the forwarding callback, is not overwritten when the entity arrives.
        if (thisApply.value == null) {
            thisApply.value = it.ingredients.asOptional()
        }
    }
}
