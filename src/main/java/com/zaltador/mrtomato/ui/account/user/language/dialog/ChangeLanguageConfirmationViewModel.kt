/*
 * Holds the target locale for the confirmation dialog and turns button clicks into one-off events.
 * The locale is read from the SavedStateHandle under the same key the dialog's arguments use, and
 * is "en" when that key is absent. onApply and onClose fire the confirm and exit events that the
 * dialog observes.
 */
package com.zaltador.mrtomato.ui.account.user.language.dialog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class ChangeLanguageConfirmationViewModel(
    private val session: Session,
    handle: SavedStateHandle
) : BaseViewModel() {

    companion object {
        private const val DEFAULT_LOCALE = "en"
    }

    private val _localeLiveData = handle.getLiveData("KEY_BUNDLE_LOCALE", DEFAULT_LOCALE)
    val localeEvent = _localeLiveData.map { Event(it, true) }

    private val _onConfirmAction = EventMutableLiveDataVoid()
    /**
     * Mapping with the identity exposes the mutable source only as read-only LiveData.
     */
    val onConfirmEvent = _onConfirmAction.map { it }

    private val _onExitAction = EventMutableLiveDataVoid()
    val onExitEvent = _onExitAction.map { it }

    fun onApply() = _onConfirmAction.call()

    fun onClose() = _onExitAction.call()
}
