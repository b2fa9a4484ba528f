/*
 * On each menu item change, publishes whether the view model's item has images, paired with the
 * view model's current back title, into the mediator.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class MenuItemImagesObserver<T>(
        private val thisApply: MediatorLiveData<Pair<Boolean, String?>>,
        private val viewModel: WineMenuItemPreviewViewModel
) : Observer<AlcoholMenuItemViewEntity> {

    override fun onChanged(t: AlcoholMenuItemViewEntity?) {
        // Reads the item back from the view model instead of using t, and emits nothing while it
        // is null.
        val item = viewModel._menuItem.value ?: return
        val value = !item.images.isNullOrEmpty()
        thisApply.value = Pair(value, viewModel._backTitle.value)
    }

}
