/*
 * Publishes a copy of each image of the changed dish menu item as the target's media list. A null
 * item leaves the previous list in place, and an item with no images publishes an empty list.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity

internal class MediaItemsObserver(
    private val target: MediatorLiveData<List<MediaObject>>
) : Observer<DishMenuItemViewEntity> {
    override fun onChanged(item: DishMenuItemViewEntity?) {
        item?.let {
            target.value = it.images.map { image -> image.copy() }
        }
    }
}
