/*
 * Wraps each media list from the source with asOptional and sets it on the mediator, replacing
 * what it held, even when the list is null.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

//Синхронизация с источником--------------------
class MediaObjectsSetter(private val thisApply: MediatorLiveData<Optional<List<MediaObject>?>>) :
    (List<MediaObject>?) -> Unit {
    override fun invoke(list: List<MediaObject>?) {
        thisApply.value = list.asOptional()
    }
}
