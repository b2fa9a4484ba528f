/*
 * Serves the warning dialog's content straight from saved state under the argument keys. It turns
 * cancel and continue input into one-shot UI events for the fragment.
 */
package com.zaltador.mrtomato.ui.dialogs.warning

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.warning.entity.WarningDialogUiEvent

class WarningDialogViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    private val _performUiEvent = EventMutableLiveData<WarningDialogUiEvent>()

    // OUTPUTS
    val title: LiveData<String> = handle.getLiveData<String>("KEY_TITLE").asLiveData()
    val description: LiveData<String> = handle.getLiveData<String>("KEY_DESCRIPTION").asLiveData()
    /**
     * A missing key leaves this LiveData without a value, so the fragment's observer never runs
     * for it.
     */
    val isCancelableOnTouchOutside: LiveData<Boolean> =
        handle.getLiveData<Boolean>("KEY_IS_CANCELABLE_ON_TOUCH_OUTSIDE").asLiveData()
    val performUiEvent: EventLiveData<WarningDialogUiEvent> = _performUiEvent.asEventLiveData()

    // INPUTS
    fun onCancel() {
        _performUiEvent.call(WarningDialogUiEvent.OnCancel)
        // Dismiss is sent second, so the fragment notifies its listener before closing the dialog.
        _performUiEvent.call(WarningDialogUiEvent.Dismiss)
    }

    fun onContinue() {
        _performUiEvent.call(WarningDialogUiEvent.OnContinue)
        // Continue follows the same two-event order as cancel: first the listener event, then
        // Dismiss.
        _performUiEvent.call(WarningDialogUiEvent.Dismiss)
    }
}
