/*
 * Copies the pairs mediator's content, unwrapped by getOptionalValue, into a plain source live
 * data, so the source carries the list rather than the Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class BarDrinkCreateEditViewModelMenuItemPairs2(private val thisApply: MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>) :
    Function1<MutableLiveData<List<MenuItemPairViewEntity>>, Unit> {
    override fun invoke(source: MutableLiveData<List<MenuItemPairViewEntity>>) {
        // This uses LiveData.setValue, so call it on the main thread.
        source.value = thisApply.getOptionalValue()
    }
}
