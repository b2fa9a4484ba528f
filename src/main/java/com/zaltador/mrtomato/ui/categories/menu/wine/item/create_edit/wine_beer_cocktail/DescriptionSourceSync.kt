/*
 * Writes the mediator's current description back into the given source MutableLiveData, so a null
 * is copied as well when the mediator holds nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

//    ------->КОЛЛБЕК ДЛЯ ПЕРЕКАЧКИ ИЗМЕНЕНИЙ В ИСХОДНЫЕ MutableLiveData
class DescriptionSourceSync(private val thisApply: MediatorLiveData<String?>) :
    (MutableLiveData<String>) -> Unit {
    override fun invoke(source: MutableLiveData<String>) {
        source.value = thisApply.value
    }
}
