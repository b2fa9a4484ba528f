/*
 * Writes the mediator's media list back into the given source MutableLiveData, unwrapped by
 * getOptionalValue; the mediator is only read, and the source's earlier list is replaced.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

//    ------->КОЛЛБЕК ДЛЯ ПЕРЕКАЧКИ ИЗМЕНЕНИЙ В ИСХОДНЫЕ MutableLiveData
class MediaObjectsSourceSync(private val thisApply: MediatorLiveData<Optional<List<MediaObject>?>>) :
    (MutableLiveData<List<MediaObject>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MediaObject>>) {
        source.value = thisApply.getOptionalValue()
    }
}
