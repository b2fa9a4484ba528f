/*
 * Copies the mediator's pairs list back into the given source MutableLiveData, unwrapped through
 * getOptionalValue; the mediator is only read, and the source's previous list is overwritten.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

//    ------->КОЛЛБЕК ДЛЯ ПЕРЕКАЧКИ ИЗМЕНЕНИЙ В ИСХОДНЫЕ MutableLiveData
class MenuItemPairsSourceSync(private val thisApply: MediatorLiveData<Optional<List<MenuItemPairViewEntity>?>>) :
    (MutableLiveData<List<MenuItemPairViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemPairViewEntity>>) {
        source.value = thisApply.getOptionalValue()
    }
}
