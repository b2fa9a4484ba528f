/*
 * Wraps each emitted list of paired menu items, which may be null, with asOptional and stores it
 * in the pairs mediator. It always replaces the previous value without checking it first.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity

internal class BarDrinkCreateEditViewModelMenuItemPairs1(private val thisApply: MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>) :
    Function1<List<MenuItemPairViewEntity>?, Unit> {
    override fun invoke(list: List<MenuItemPairViewEntity>?) {
        thisApply.value = list.asOptional()
    }
}
