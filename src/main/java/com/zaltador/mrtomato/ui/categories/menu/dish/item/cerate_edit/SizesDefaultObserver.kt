/*
 * Fills the target with the loaded dish item's sizes, wrapped by asOptional, only while the target
 * has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

// Takes the loaded item's sizes only while nothing has been set yet
class SizesDefaultObserver(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : (DishMenuItemViewEntity) -> Unit {
    override fun invoke(it: DishMenuItemViewEntity) {
        // The null check stops a later load of the item from replacing sizes that are already set.
        if (target.value == null) {
            target.value = it.sizes.asOptional()
        }
    }
}
