package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

//    ------>КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА--------
class ColorTypeFallback(private val thisApply: MediatorLiveData<Optional<Int>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only fills a value never set: a non-null Optional, even an empty one, is kept, so the
        // original item never overwrites an edit.
        if (thisApply.value == null)
            thisApply.value = it.colorType.asOptional() //---->КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА
    }
}
