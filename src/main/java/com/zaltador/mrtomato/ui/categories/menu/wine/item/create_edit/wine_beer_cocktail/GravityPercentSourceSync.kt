/*
 * Copies the mediator's gravity back into the given source MutableLiveData after unwrapping it
 * through getOptionalValue, and only reads the mediator.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

//    ------->КОЛЛБЕК ДЛЯ ПЕРЕКАЧКИ ИЗМЕНЕНИЙ В ИСХОДНЫЕ MutableLiveData
class GravityPercentSourceSync(private val thisApply: MediatorLiveData<Optional<Int?>>) :
    (MutableLiveData<Int>) -> Unit {
    override fun invoke(source: MutableLiveData<Int>) {
        source.value = thisApply.getOptionalValue()
    }
}
