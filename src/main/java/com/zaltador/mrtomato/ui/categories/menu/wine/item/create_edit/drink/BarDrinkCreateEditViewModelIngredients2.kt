/*
 * Pushes the ingredients mediator's current content back into a plain source live data. The
 * content is unwrapped by getOptionalValue, so the source holds the list type rather than the
 * Optional wrapper.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class BarDrinkCreateEditViewModelIngredients2(private val thisApply: MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>) :
    Function1<MutableLiveData<List<MenuItemIngredientViewEntity>>, Unit> {
    override fun invoke(source: MutableLiveData<List<MenuItemIngredientViewEntity>>) {
        // LiveData.setValue requires the main thread and notifies the source's active observers on
        // every call.
        source.value = thisApply.getOptionalValue()
    }
}
