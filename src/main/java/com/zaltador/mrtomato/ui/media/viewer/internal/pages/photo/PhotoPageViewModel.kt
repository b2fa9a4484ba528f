/*
 * Holds the media item for one photo page and turns it into one-shot events. The item is read from
 * saved state under the argument key, each change is wrapped in an Event, and a click re-emits the
 * current item as a full-screen request.
 */
package com.zaltador.mrtomato.ui.media.viewer.internal.pages.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

class PhotoPageViewModel(
    private val handle: SavedStateHandle
) : BaseViewModel() {

    private val _mediaObjectData = handle.getLiveData<MediaObject>(
        "KEY_ARG_MEDIA_OBJECT"
    )

    private val _onOpenFullScreenAction = EventMutableLiveData<MediaObject>()

    val onMediaObjectUpdatedEvent: LiveData<Event<MediaObject>> =
        _mediaObjectData.map {
            Event(it, true)
        }

    val onOpenFullScreenEvent: EventLiveData<MediaObject> =
        _onOpenFullScreenAction.asEventLiveData()

    fun onClick() {
        // With no item in saved state, the click is dropped.
        _mediaObjectData.value?.let {
            _onOpenFullScreenAction.call(it)
        }
    }
}
