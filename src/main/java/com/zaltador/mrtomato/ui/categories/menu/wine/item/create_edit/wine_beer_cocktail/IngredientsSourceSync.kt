/*
 * Pushes the mediator's ingredient list back into the given source MutableLiveData after
 * unwrapping it with getOptionalValue; the mediator is only read, and whatever the source held
 * before is replaced.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

//    ------->КОЛЛБЕК ДЛЯ ПЕРЕКАЧКИ ИЗМЕНЕНИЙ В ИСХОДНЫЕ MutableLiveData
class IngredientsSourceSync(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>) :
    (MutableLiveData<List<MenuItemIngredientViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemIngredientViewEntity>>) {
        source.value = thisApply.getOptionalValue()
    }
}
