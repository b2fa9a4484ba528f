/*
 * Writes the media mediator's current content, unwrapped by getOptionalValue, into a
 * MutableLiveData<List<MediaObject>> source. Nothing links the two afterwards; later mediator
 * changes need another call.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue

internal class MediaObjectsSourceSetter(private val thisApply: MediatorLiveData<Optional<out List<MediaObject>>>) :
  (MutableLiveData<List<MediaObject>>) -> Unit {
    override fun invoke(source: MutableLiveData<List<MediaObject>>) {
      source.value = getOptionalValue(thisApply)
    }
}
