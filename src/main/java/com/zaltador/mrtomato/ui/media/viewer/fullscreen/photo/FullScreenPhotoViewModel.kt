/*
 * Exposes the single media object from the fragment arguments as an event stream. It is read from
 * the saved-state handle under the key newInstance writes, and the photo fragment observes it to
 * load its image.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen.photo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event

class FullScreenPhotoViewModel(private val handle: SavedStateHandle) : BaseViewModel() {

    private val _mediaObjectData: MutableLiveData<MediaObject> =
        handle.getLiveData("KEY_ARG_MEDIA_OBJECT")

    val onMediaObjectUpdatedEvent = _mediaObjectData.map { Event(it, true) }
}
