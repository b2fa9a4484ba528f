/*
 * Fills the description mediator from the original item only while the mediator still has no
 * value, so text that is already present is never overwritten by the item's description.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

// ------>КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА--------
class DescriptionFallback(private val thisApply: MediatorLiveData<String?>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        if (thisApply.value == null)
            thisApply.value = it.description
    }
}
