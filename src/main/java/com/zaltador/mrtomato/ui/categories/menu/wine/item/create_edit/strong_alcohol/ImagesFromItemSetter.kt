/*
 * Seeds the images LiveData from a loaded menu item as a one-time initial value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

internal class ImagesFromItemSetter(
        private val target: MediatorLiveData<Optional<List<MediaObject>>>
) : kotlin.Function1<AlcoholMenuItemViewEntity, Unit> {

    override fun invoke(item: AlcoholMenuItemViewEntity) {
        // A null value means nothing has been set yet, so images already set by the user or an
        // earlier load are kept and not overwritten.
        if(target.value == null) {
            target.value = item.images.asOptional()
        }
    }
}
