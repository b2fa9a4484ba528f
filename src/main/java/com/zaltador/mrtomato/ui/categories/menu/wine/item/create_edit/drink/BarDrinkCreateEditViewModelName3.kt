/*
 * Seeds the name mediator from a loaded drink entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelName3(private val thisApply: MediatorLiveData<String?>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only a null mediator is filled. A null entity name keeps it null, so a later entity may
        // still fill it.
        if (thisApply.value == null) {
            thisApply.value = it.name
        }
    }
}
