/*
 * Publishes the images of each non-null alcohol menu item into the shared mediator data; a null
 * item leaves the previous value in place.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class MediaItemsObserver(
        private val data: MediatorLiveData<Any?>
) : Observer<AlcoholMenuItemViewEntity?> {

    override fun onChanged(item: AlcoholMenuItemViewEntity?) {
        if (item != null) {
            // Each image is passed through copy() into a new list before it is published.
            val itemImages = item.images.map {
                it.copy()
            }
            data.value = itemImages
        }
    }
}
