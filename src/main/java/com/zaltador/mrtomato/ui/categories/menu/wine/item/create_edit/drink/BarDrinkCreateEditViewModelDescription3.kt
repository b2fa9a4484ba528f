/*
 * Seeds the description mediator from a loaded drink entity.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelDescription3(private val thisApply: MediatorLiveData<String?>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Writes only while the mediator is null. A null description leaves it null, so a later
        // entity can still fill it.
        if (thisApply.value == null) {
            thisApply.value = it.description
        }
    }
}
