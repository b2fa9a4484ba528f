/*
 * Wraps each emitted media object list, which may be null, with asOptional and stores it in the
 * media mediator, replacing its previous value.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.media.MediaObject

internal class BarDrinkCreateEditViewModelMediaObjects1(private val thisApply: MediatorLiveData<Optional<List<MediaObject>>>) :
    Function1<List<MediaObject>?, Unit> {
    override fun invoke(list: List<MediaObject>?) {
        thisApply.value = list.asOptional()
    }
}
