/*
 * Wraps each emitted ingredient list, which may be null, with asOptional and stores the result in
 * the ingredients mediator. It overwrites the previous value every time, unlike the entity seeding
 * callback, which writes only while the mediator is empty.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity

internal class BarDrinkCreateEditViewModelIngredients1(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>) :
    Function1<List<MenuItemIngredientViewEntity>?, Unit> {
    override fun invoke(list: List<MenuItemIngredientViewEntity>?) {
        thisApply.value = list.asOptional()
    }
}
