/*
 * This callback receives the menu item live data. Based on the view model's menuItemId, it either
 * triggers loadItem or writes default values for a new drink.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM

internal class BarDrinkCreateEditViewModelMenuItemActiveCallback(
    private val owner: BarDrinkCreateEditViewModelMenuItemLiveDataFactory
) :
    Function1<MutableLiveData<AlcoholMenuItemViewEntity?>, Unit> {

    // An existing item is loaded once; a new item starts with no attributes and zero cooking time.
    override fun invoke(it: MutableLiveData<AlcoholMenuItemViewEntity?>) {
        // Ids above Int.NO_ITEM count as existing items. Ids equal to or below it take the
        // defaults branch.
        if (owner.viewModel.menuItemId > Int.NO_ITEM) {
            // A live data that already holds an item is not reloaded when the callback runs again.
            if (it.value == null) {
                owner.viewModel.loadItem()
            }
        } else {
            owner.viewModel._attributes.value = Optional(emptyList())
            owner.viewModel._cookingTimeMinutes.value = Optional(0)
        }
    }
}
