/*
 * Pushes the current size list from the Optional-wrapped mediator into a plain list
 * MutableLiveData for display.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class SizesRefresher(
        private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : kotlin.Function1<MutableLiveData<List<MenuItemSizeViewEntity>>, Unit> {

    override fun invoke(source: MutableLiveData<List<MenuItemSizeViewEntity>>) {
        // The source argument is the destination and its previous list is replaced; like every
        // LiveData write, this must run on the main thread.
        source.value = target.getOptionalValue()
    }
}
