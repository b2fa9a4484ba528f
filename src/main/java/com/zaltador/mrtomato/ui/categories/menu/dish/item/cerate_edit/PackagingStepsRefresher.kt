/*
 * Pushes the target's packaging steps back into an editable source LiveData, reading them through
 * optionalValue so the source gets a plain list.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.live_data.optionalValue

class PackagingStepsRefresher(
    private val target: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>
) : (MutableLiveData<List<MenuItemProcessStepViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemProcessStepViewEntity>>) {
        // The source is overwritten unconditionally, so call this only when it should mirror the
        // target again.
        source.value = target.optionalValue
    }
}
