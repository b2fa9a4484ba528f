/*
 * Seeds the sugar type mediator from a loaded menu item when the mediator has no value yet.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

private class SugarTypeFromItemSetter(
    private val liveData: MediatorLiveData<Optional<Int>>
) : Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(it: AlcoholMenuItemViewEntity) {
        // Only a null value is replaced; once an Optional is stored, even an empty one, later
        // items no longer change it.
        if (liveData.value == null) liveData.value = it.sugarType.asOptional()
    }
}
