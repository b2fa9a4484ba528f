/*
 * Copies the current sizes from the Optional-wrapped mediator into a plain MutableLiveData that
 * the caller supplies.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

private class SizesOptionalValueSetter(
    private val liveData: MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>
) : Function1<MutableLiveData<List<MenuItemSizeViewEntity>>, Unit> {

    override fun invoke(it: MutableLiveData<List<MenuItemSizeViewEntity>>) {
        // getOptionalValue does the unwrapping; this setter only writes its result, which replaces
        // whatever the target held.
        it.value = liveData.getOptionalValue()
    }
}
