/*
 * Seeds the sizes mediator from a loaded menu item, but only while the mediator holds no value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class SizesFromItemSetter(
    private val liveData: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // A null value means nothing was stored yet; once any Optional is stored, even an empty
        // one, later items leave it untouched.
        if (liveData.value == null) liveData.value = it.sizes.asOptional()
    }
}
