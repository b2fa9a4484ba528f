/*
 * Publishes a pair of whether the current menu item has any images and the view model's back
 * title, whenever the back title changes; it reads both from the view model, not the argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class BackTitlePairObserver(
    private val target: MediatorLiveData<Pair<Boolean, String?>>,
    private val model: DishMenuItemPreviewViewModel
) : Observer<String> {
    override fun onChanged(backTitle: String?) {
        model._menuItem.value?.let {
            target.value = !it.images.isNullOrEmpty() to model._backTitle.value
        }
    }
}
