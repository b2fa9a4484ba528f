/*
 * Copies the packaging steps held in the mediator back into a plain mutable source LiveData and
 * unwraps the Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class PackagingStepsSourceUpdater(
    private val target: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity?>?>?>
) : (MutableLiveData<List<MenuItemProcessStepViewEntity?>?>) -> Unit {

    override fun invoke(source: MutableLiveData<List<MenuItemProcessStepViewEntity?>?>) {
        // A null mediator value and an empty Optional both write null, and setValue must be called
        // on the main thread.
        source.value = target.value?.value
    }
}
