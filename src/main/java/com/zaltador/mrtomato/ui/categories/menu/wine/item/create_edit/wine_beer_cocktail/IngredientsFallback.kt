/*
 * Fills the ingredients mediator with the original item's ingredient list, wrapped by asOptional,
 * only when the mediator has not been given a value yet, so a list set earlier by other callbacks
 * stays.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

//    ------>КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА--------
class IngredientsFallback(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        if (thisApply.value == null)
            thisApply.value = it.ingredients.asOptional()
    }
}
