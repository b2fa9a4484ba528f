/*
 * Wraps each pairs list from the source with asOptional and puts it in the mediator on every
 * emission, so the mediator follows the source, and a null list is stored wrapped.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

//Синхронизация с источником--------------------
class MenuItemPairsSetter(private val thisApply: MediatorLiveData<Optional<List<MenuItemPairViewEntity>?>>) :
    (List<MenuItemPairViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemPairViewEntity>?) {
        thisApply.value = list.asOptional()
    }
}
