/*
 * Turns the menu bundle kept in saved state under one key into a stream of events that fires each
 * time that bundle is set.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.dialog.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageItemMenuBundle

class MessengerMessageMoreMenuViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val bundle: MutableLiveData<MessageItemMenuBundle> by lazy {
        handle.getLiveData<MessageItemMenuBundle>("KEY_MESSAGE_MENU")
    }

    /**
     * Reading bundle here runs the lazy lookup during construction, and each new value is wrapped
     * in a fresh Event.
     */
    val onMenuChangedEvent: LiveData<Event<MessageItemMenuBundle>> =
        Transformations.map(bundle) { Event(it, true) }
}
