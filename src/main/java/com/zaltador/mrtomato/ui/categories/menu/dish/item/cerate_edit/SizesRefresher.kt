/*
 * Pushes the target's sizes back into an editable source LiveData, reading them through
 * optionalValue so the source receives a plain list.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

class SizesRefresher(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : (MutableLiveData<List<MenuItemSizeViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemSizeViewEntity>>) {
        // The source is overwritten whatever it held, so call this only when it should mirror the
        // target again.
        source.value = target.optionalValue
    }
}
