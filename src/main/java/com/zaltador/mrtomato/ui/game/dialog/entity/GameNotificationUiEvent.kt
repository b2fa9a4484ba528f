/*
 * The events the view model sends to the dialog; only SendResult carries a value.
 */
package com.zaltador.mrtomato.ui.game.dialog.entity

sealed class GameNotificationUiEvent {

    object Play : GameNotificationUiEvent()

    class SendResult(
        val isDisabled: Boolean
    ) : GameNotificationUiEvent()

    object Dismiss : GameNotificationUiEvent()

}
