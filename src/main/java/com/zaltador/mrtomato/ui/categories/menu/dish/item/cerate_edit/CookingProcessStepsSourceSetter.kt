/*
 * Copies the cooking-steps mediator's current content into a plain MutableLiveData source,
 * unwrapping the Optional through getOptionalValue, so the source gets what the mediator last
 * held.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class CookingProcessStepsSourceSetter(private val thisApply: MediatorLiveData<Optional<out List<MenuItemProcessStepViewEntity>>>) : (MutableLiveData<List<MenuItemProcessStepViewEntity>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MenuItemProcessStepViewEntity>>) {
        // Assigning value is setValue, so this must run on the main thread.
        source.value = getOptionalValue(thisApply)
    }
}
