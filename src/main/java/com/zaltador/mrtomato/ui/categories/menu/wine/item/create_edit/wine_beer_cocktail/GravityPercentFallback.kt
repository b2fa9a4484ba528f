/*
 * Seeds the gravity mediator with the original item's gravity, wrapped by asOptional, but only if
 * the mediator has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

//    ------>КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА--------
class GravityPercentFallback(private val thisApply: MediatorLiveData<Optional<Int?>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // The check looks at the mediator's own value, not at what the Optional inside it holds.
        if (thisApply.value == null)
            thisApply.value = it.gravity.asOptional()
    }
}
