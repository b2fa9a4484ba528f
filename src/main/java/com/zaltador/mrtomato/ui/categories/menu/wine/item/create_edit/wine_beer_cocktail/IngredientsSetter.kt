/*
 * Stores each ingredient list from the source in the mediator as an Optional; it runs on every
 * emission, so the latest list always wins, and a null list is wrapped rather than skipped.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

//Синхронизация с источником--------------------
class IngredientsSetter(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>) :
    (List<MenuItemIngredientViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemIngredientViewEntity>?) {
        thisApply.value = list.asOptional()
    }
}
