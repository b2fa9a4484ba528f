/*
 * Keeps the full-screen viewer's media list and current page in the saved-state handle, so both
 * survive recreation, and exposes each as an event stream. onPageChanged emits a reset event for
 * the page being left and then stores the new page, and onBack only emits an exit event.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class FullScreenMediaViewModel(
    private val handle: SavedStateHandle
) : BaseViewModel() {

    private val _mediaItemsLiveData: MutableLiveData<List<MediaObject>> by lazy {
        handle.getLiveData("KEY_ARG_MEDIA_OBJECTS")
    }

    private val _pagePositionLiveData: MutableLiveData<Int> by lazy {
        handle.getLiveData("KEY_ARG_MEDIA_ITEM_POSITION")
    }

    private val _onResetPositionAction = EventMutableLiveData<Int>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onMediaItemsChangedEvent = _mediaItemsLiveData.map { Event(it, true) }
    val onPagePositionChangedEvent = _pagePositionLiveData.map { Event(it, true) }
    val onResetPositionEvent = _onResetPositionAction.asEventLiveData()
    val onExitEvent = _onExitAction.asEventLiveData()

    fun onPageChanged(newPosition: Int) {
        // A repeated report of the current page does nothing, so no reset event fires.
        if (_pagePositionLiveData.value != newPosition) {
            // Запускаем евент для сброса масштаба
            _pagePositionLiveData.value?.let {
                _onResetPositionAction.call(it)
            }

            _pagePositionLiveData.value = newPosition
        }
    }

    fun onBack() {
        _onExitAction.call()
    }
}
