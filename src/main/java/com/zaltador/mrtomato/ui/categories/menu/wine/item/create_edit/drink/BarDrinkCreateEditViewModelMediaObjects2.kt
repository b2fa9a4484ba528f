/*
 * Copies the media mediator's content, unwrapped by getOptionalValue, into a plain source live
 * data.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class BarDrinkCreateEditViewModelMediaObjects2(private val thisApply: MediatorLiveData<Optional<List<MediaObject>>>) :
    Function1<MutableLiveData<List<MediaObject>>, Unit> {
    override fun invoke(source: MutableLiveData<List<MediaObject>>) {
        // LiveData.setValue requires the main thread and notifies the source's active observers on
        // every call, even when the value is unchanged.
        source.value = thisApply.getOptionalValue()
    }
}
