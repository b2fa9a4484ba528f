/*
 * Fills the target with the loaded dish item's packaging steps, wrapped by asOptional, only while
 * the target has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

// Takes the loaded item's packaging steps only while nothing has been set yet
class PackagingStepsDefaultObserver(
    private val target: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        // The null check keeps steps set before or after the item loads from being replaced by
        // later loads of the item.
        if (target.value == null) {
            target.value = it.packagingSteps.asOptional()
        }
    }
}
