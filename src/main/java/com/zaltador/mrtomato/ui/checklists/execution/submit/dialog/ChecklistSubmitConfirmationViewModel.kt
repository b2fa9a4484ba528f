/*
 * Turns the confirmation dialog's button presses into one-shot apply and exit events. It also
 * exposes the steps-completed flag read from the SavedStateHandle under the argument key,
 * defaulting to false when absent and wrapping each value in an Event.
 */
package com.zaltador.mrtomato.ui.checklists.execution.submit.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class ChecklistSubmitConfirmationViewModel(handle: SavedStateHandle) : BaseViewModel() {

    // Actions
    private val _onApplyAction = EventMutableLiveDataVoid()
    private val _exitAction = EventMutableLiveDataVoid()

    // Events
    val onIsAllStepsCompletedEvent: LiveData<Event<Boolean>> = handle.getLiveData(KEY_CHECKLIST_STEPS, false).map { Event(it, true) }
    val onApplyEvent: EventLiveDataVoid = _onApplyAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _exitAction.asEventLiveData()

    fun onNext() {
        _onApplyAction.call()
    }

    /**
     * Also called from the dialog's onDismiss, so the close buttons and an undelivered dismissal
     * lead to the same exit event.
     */
    fun onClose() {
        _exitAction.call()
    }

    companion object {
        private const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
    }
}
