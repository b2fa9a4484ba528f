/*
 * Stores a list of menu item sizes in the shared LiveData wrapped in Optional, so a null list is
 * kept as a set value rather than leaving the LiveData unset.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity

class WineSizesSetter(
    private val liveData: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>?>>,
) : (List<MenuItemSizeViewEntity>?) -> Unit {
    override fun invoke(list: List<MenuItemSizeViewEntity>?) {
        liveData.value = list.asOptional()
    }
}
