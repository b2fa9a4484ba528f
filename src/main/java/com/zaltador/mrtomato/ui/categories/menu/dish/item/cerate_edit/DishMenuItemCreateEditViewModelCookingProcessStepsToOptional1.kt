/*
 * Writes each list of cooking process steps it receives into the shared mediator, wrapped by
 * asOptional, replacing any earlier value.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

internal class DishMenuItemCreateEditViewModelCookingProcessStepsToOptional1(
    private val mediator: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>?>>,
) : (List<MenuItemProcessStepViewEntity>?) -> Unit {
    override fun invoke(it: List<MenuItemProcessStepViewEntity>?) {
        // No fallback class in this document seeds process steps, so this write is the only one
        // shown for this mediator.
        mediator.value = it.asOptional()
    }
}
