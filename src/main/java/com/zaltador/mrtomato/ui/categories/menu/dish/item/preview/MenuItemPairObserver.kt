/*
 * Recomputes the pair of whether the menu item has any images and the back title whenever the menu
 * item changes, reading the item from the view model instead of the argument. It publishes nothing
 * while no item is loaded.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MenuItemPairObserver(
    private val target: MediatorLiveData<Pair<Boolean, String?>>,
    private val model: DishMenuItemPreviewViewModel
) : Observer<DishMenuItemViewEntity> {
    override fun onChanged(menuItem: DishMenuItemViewEntity?) {
        model._menuItem.value?.let {
            target.value = !it.images.isNullOrEmpty() to model._backTitle.value
        }
    }
}
