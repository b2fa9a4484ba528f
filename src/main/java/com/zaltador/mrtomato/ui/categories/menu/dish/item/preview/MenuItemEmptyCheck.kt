/*
 * Callable applied to the menu item LiveData that asks the view model to load the item only when
 * no value is present yet. Calls made once an item is held do nothing.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MenuItemEmptyCheck(
    private val viewModel: DishMenuItemPreviewViewModel
) : (MutableLiveData<DishMenuItemViewEntity>) -> Unit {
    override fun invoke(it: MutableLiveData<DishMenuItemViewEntity>) {
        if (it.value == null) viewModel.loadItem()
    }
}
