/*
 * Fills the shared name LiveData from a loaded alcohol menu item, but only while it holds no
 * value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

class WineNameInitializer(
    private val liveData: MediatorLiveData<String>,
) : (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(entity: AlcoholMenuItemViewEntity) {
        // Any non-null value, whether seeded here or set by the user, blocks reseeding.
        if (liveData.value == null) {
            liveData.value = entity.name
        }
    }
}
