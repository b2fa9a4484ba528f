/*
 * Holds the container screen's back-navigation flag and turns add-button clicks into one-shot
 * events that the fragment observes.
 */
package com.zaltador.mrtomato.ui.categories.specials

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class SpecialsContainerViewModel(handle: SavedStateHandle) : BaseViewModel() {
    private val _isBackBehaviorEnabled: MutableLiveData<Boolean> = handle.getLiveData(
        "KEY_ARG_BACK_BEHAVIOR_ENABLED",
        false
    )
    private val _onAddItemAction = EventMutableLiveDataVoid()

    /**
     * distinctUntilChanged drops repeated values, so writing true over true emits no second event
     * and the toolbar icon is not reset.
     */
    val onBackNavigationEnabled: LiveData<Event<Boolean>> = _isBackBehaviorEnabled.distinctUntilChanged().map { Event(content = it, handleAlways = true) }
    val onAddItemEvent: EventLiveDataVoid = _onAddItemAction.asEventLiveData()

    fun onAddNewItem() {
        _onAddItemAction.call()
    }
}
