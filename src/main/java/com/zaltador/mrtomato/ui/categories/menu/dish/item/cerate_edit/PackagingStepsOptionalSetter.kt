/*
 * Stores a packaging step list, or null, in the target mediator after wrapping it with asOptional,
 * overwriting whatever the target held before.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

class PackagingStepsOptionalSetter(
    private val target: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>
) : (List<MenuItemProcessStepViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemProcessStepViewEntity>?) {
        target.value = list.asOptional()
    }
}
