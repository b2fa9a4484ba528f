/*
 * Turns the Item saved under "extra_item" into a MediaObject event for the image page fragment to
 * load.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.image

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

class PreviewImageItemViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    private val _mediaObjectData = handle.getLiveData<Item>("extra_item")

    val onMediaObjectUpdatedEvent = _mediaObjectData.map {
        // A missing item still emits an event, carrying a null uri.
        Event(MediaObject(uri = it?.contentUri), true)
    }

}
