/*
 * Drives a chat group's "more" menu: the group bundle stored under "KEY_GROUP_MENU" in the saved
 * state is wrapped in live data, re-emitted as events for the screen, and read again whenever the
 * user picks an action. Edit, delete and pin taps each emit an event carrying the bundle's group,
 * then an exit event, so the screen receives the action before it is told to close.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_list.dialog.more_menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWrapperWithActiveCallback
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupMenuBundle

class MessengerMoreMenuViewModel(handle: SavedStateHandle) : BaseViewModel() {

    /**
     * Being lazy, the wrapper is built the first time this property is read, which happens while
     * onMenuItemChangeEvent is initialised.
     */
    private val _menuBundle: MutableLiveData<MessengerGroupMenuBundle> by lazy {
        MediatorLiveDataWrapperWithActiveCallback(
            handle.getLiveData<MessengerGroupMenuBundle>("KEY_GROUP_MENU")
        ) {
            // Close the menu when there is no group bundle to show
            if (it.value == null) {
                _onExitAction.call()
            }
        }
    }
    private val _onEditAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onDeleteAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onChangePinStateAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * This initialiser forces the lazy bundle, so it has to stay below _onExitAction; otherwise
     * the wrapper's callback could reach an exit event that does not exist yet.
     */
    val onMenuItemChangeEvent: LiveData<Event<MessengerGroupMenuBundle>> =
        Transformations.map(_menuBundle) { Event(it, true) }

    val onEditEvent: EventLiveData<MessengerChatGroupViewEntity> = _onEditAction.asEventLiveData()
    val onDeleteEvent: EventLiveData<MessengerChatGroupViewEntity> = _onDeleteAction.asEventLiveData()
    val onChangePinStateEvent: EventLiveData<MessengerChatGroupViewEntity> = _onChangePinStateAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    /**
     * With no bundle or no group, nothing is emitted, not even the exit event, so the menu stays
     * open.
     */
    fun onEdit() {
        val messengerGroup = _menuBundle.value?.messengerGroup
        if (messengerGroup != null) {
            _onEditAction.call(messengerGroup)
            _onExitAction.call()
        }
    }

    /**
     * Emits the delete event first and the exit event second, under the same no-group rule as
     * onEdit.
     */
    fun onDelete() {
        val messengerGroup = _menuBundle.value?.messengerGroup
        if (messengerGroup != null) {
            _onDeleteAction.call(messengerGroup)
            _onExitAction.call()
        }
    }

    /**
     * Emits the pin-state event first and the exit event second, under the same no-group rule as
     * onEdit.
     */
    fun onPinStateChanged() {
        val messengerGroup = _menuBundle.value?.messengerGroup
        if (messengerGroup != null) {
            _onChangePinStateAction.call(messengerGroup)
            _onExitAction.call()
        }
    }
}
