/*
 * Stores a size list, or null, in the target mediator after wrapping it with asOptional,
 * overwriting any earlier value.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

class SizesOptionalSetter(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : (List<MenuItemSizeViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemSizeViewEntity>?) {
        target.value = list.asOptional()
    }
}
