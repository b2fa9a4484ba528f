/*
 * Wraps each emitted list of packaging process steps, which may be null, with asOptional and
 * stores the result in the steps mediator, replacing its previous value on every emission.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity

internal class BarDrinkCreateEditViewModelPackagingProcessSteps1(private val thisApply: MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>) :
    Function1<List<MenuItemProcessStepViewEntity>?, Unit> {
    override fun invoke(list: List<MenuItemProcessStepViewEntity>?) {
        thisApply.value = list.asOptional()
    }
}
