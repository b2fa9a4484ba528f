/*
 * Ignores the emitted back title and rebuilds a (has images, back title) pair into the mediator
 * from the view model's current values.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class BackTitleImagesObserver<T>(
        private val thisApply: MediatorLiveData<Pair<Boolean, String?>>,
        private val viewModel: WineMenuItemPreviewViewModel
) : Observer<String> {

    override fun onChanged(t: String?) {
        // Nothing is emitted until an item is loaded; a null or empty image list gives false.
        val item = viewModel._menuItem.value ?: return
        val value = !item.images.isNullOrEmpty()
        thisApply.value = Pair(value, viewModel._backTitle.value)
    }

}
