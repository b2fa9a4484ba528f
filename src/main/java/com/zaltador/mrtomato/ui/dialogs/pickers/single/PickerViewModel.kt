/*
 * Keeps the picker's state in a SavedStateHandle, seeded from the fragment's arguments, and
 * overwrites the position as the carousel's centre moves. onConfirm turns the stored position into
 * a one-shot event, and it emits nothing while no position is stored.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.single

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class PickerViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val _position = handle.getLiveData<Int>("KEY_DEFAULT_ITEM")
    private val _confirmAndDismiss = EventMutableLiveData<Int>()

    val title = handle.getLiveData<String>("KEY_TITLE").asLiveData()
    val items = handle.getLiveData<List<String>>("KEY_ITEMS").asLiveData()
    val position = _position.asLiveData()
    val confirmAndDismiss: EventLiveData<Int> = _confirmAndDismiss.asEventLiveData()

    fun onPositionChanged(position: Int) {
        _position.value = position
    }

    fun onConfirm() {
        position.value?.let {
            _confirmAndDismiss.call(it)
        }
    }
}
