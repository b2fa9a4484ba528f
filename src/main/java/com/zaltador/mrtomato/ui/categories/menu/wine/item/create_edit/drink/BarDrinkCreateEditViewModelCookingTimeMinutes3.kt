/*
 * Fills the cooking-time mediator from a loaded drink entity by wrapping the entity's cooking time
 * with asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelCookingTimeMinutes3(private val thisApply: MediatorLiveData<Optional<Int>>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // A null value means nothing has been set yet, so any value already stored is kept over
        // the entity's.
        if (thisApply.value == null) {
            thisApply.value = it.cookingTime.asOptional()
        }
    }
}
