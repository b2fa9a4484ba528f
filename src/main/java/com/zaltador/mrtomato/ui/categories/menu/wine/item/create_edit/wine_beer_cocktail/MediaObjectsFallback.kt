/*
 * Fills the media mediator from the original item's images, wrapped by asOptional; it does nothing
 * once the mediator holds any value, so an image list set earlier is kept.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity

//    ------>КОЛЛБЕК ДЛЯ ЗАПОЛНЕНИЯ этого MediatorLiveData ЗНАЧЕНИЕМ ИЗ ОРИГИНАЛЬНОГО ЭЛЕМЕНТА--------
class MediaObjectsFallback(private val thisApply: MediatorLiveData<Optional<List<MediaObject>?>>) :
    (AlcoholMenuItemViewEntity) -> Unit {
    override fun invoke(it: AlcoholMenuItemViewEntity) {
        if (thisApply.value == null)
            thisApply.value = it.images.asOptional()
    }
}
