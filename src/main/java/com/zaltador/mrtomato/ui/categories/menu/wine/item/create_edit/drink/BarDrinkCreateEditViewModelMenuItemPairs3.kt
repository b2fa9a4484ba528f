/*
 * Seeds the pairs mediator from a loaded drink entity's menuItemsPairs, wrapped by asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class BarDrinkCreateEditViewModelMenuItemPairs3(private val thisApply: MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>) :
    Function1<AlcoholMenuItemViewEntity, Unit> {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Writes only while the mediator is still null, so a list already stored there is kept
        // when the entity arrives or emits again.
        if (thisApply.value == null) {
            thisApply.value = it.menuItemsPairs.asOptional()
        }
    }
}
