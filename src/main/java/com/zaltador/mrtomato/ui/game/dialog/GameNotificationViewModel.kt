/*
 * Turns the dialog's three actions into ordered one-shot events. Every action ends with Dismiss,
 * sent after Play or SendResult where the action has one.
 */
package com.zaltador.mrtomato.ui.game.dialog

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.game.dialog.entity.GameNotificationUiEvent

class GameNotificationViewModel : BaseViewModel() {

    private val _performUiEvent = EventMutableLiveData<GameNotificationUiEvent>()
    /**
     * Read-only view of the same stream, so only this class can send events.
     */
    val performUiEvent: EventLiveData<GameNotificationUiEvent> = _performUiEvent.asEventLiveData()

    fun onPlay() {
        _performUiEvent.call(GameNotificationUiEvent.Play)
        _performUiEvent.call(GameNotificationUiEvent.Dismiss)
    }

    fun onDoNotShowAgain() {
        _performUiEvent.call(GameNotificationUiEvent.SendResult(isDisabled = true))
        _performUiEvent.call(GameNotificationUiEvent.Dismiss)
    }

    /**
     * Sends no SendResult, so closing never reaches the listener's onDismissed.
     */
    fun onClose() {
        _performUiEvent.call(GameNotificationUiEvent.Dismiss)
    }
}
