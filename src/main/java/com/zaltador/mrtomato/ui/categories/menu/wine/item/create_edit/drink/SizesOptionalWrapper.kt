/*
 * Source callback that stores each incoming size list in the mediator, wrapped as an Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

internal class SizesOptionalWrapper(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity?>?>?>
) : (List<MenuItemSizeViewEntity?>?) -> Unit {

    override fun invoke(list: List<MenuItemSizeViewEntity?>?) {
        // This always overwrites, unlike SizesFallback, so even a null list replaces what is
        // stored.
        target.value = list.asOptional()
    }
}
