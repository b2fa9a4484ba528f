/*
 * Fills the sizes LiveData from a loaded item's sizes, but only while it holds no value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class SizesFromItemSetter(
        private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : kotlin.Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(item: AlcoholMenuItemViewEntity) {
        // This guard keeps sizes the user has already added or removed from being reset by a
        // loaded item that arrives later.
        if(target.value == null) {
            target.value = item.sizes.asOptional()
        }
    }
}
