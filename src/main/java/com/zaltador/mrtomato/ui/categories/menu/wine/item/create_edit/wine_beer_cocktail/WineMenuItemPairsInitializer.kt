/*
 * Copies a loaded alcohol menu item's pairs list into the shared LiveData the first time an entity
 * arrives, wrapped in Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

class WineMenuItemPairsInitializer(
    private val liveData: MediatorLiveData<Optional<List<MenuItemViewEntity>?>>,
) : (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(entity: AlcoholMenuItemViewEntity) {
        // Null means unset, and wrapping even a null pairs list in Optional makes the value
        // non-null, so later deliveries do not overwrite it.
        if (liveData.value == null) {
            liveData.value = entity.menuItemsPairs.asOptional()
        }
    }
}
