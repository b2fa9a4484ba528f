/*
 * Copies the sizes held in the mediator back into a plain mutable source LiveData and unwraps the
 * Optional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class SizesSourceUpdater(
    private val target: MediatorLiveData<Optional<List<MenuItemSizeViewEntity?>?>?>
) : (MutableLiveData<List<MenuItemSizeViewEntity?>?>) -> Unit {

    override fun invoke(source: MutableLiveData<List<MenuItemSizeViewEntity?>?>) {
        // A null mediator value and an empty Optional both clear the source to null, and setValue
        // needs the main thread.
        source.value = target.value?.value
    }
}
