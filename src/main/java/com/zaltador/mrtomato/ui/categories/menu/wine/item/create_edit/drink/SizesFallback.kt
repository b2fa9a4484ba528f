/*
 * Callback that seeds the shared sizes LiveData from a loaded alcohol item.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class SizesFallback(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity?>?>?>
) : (AlcoholMenuItemViewEntity) -> Unit {

    // Seeds the sizes from the loaded item only while nothing is set yet.
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only a null value counts as unset; a stored Optional, even one wrapping no list, is
        // kept, so the item's sizes never replace existing ones.
        if (target.value == null) {
            target.value = it.sizes.asOptional()
        }
    }
}
