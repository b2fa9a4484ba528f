/*
 * Models warning dialog user actions as a closed set of stateless singleton events.
 */
package com.zaltador.mrtomato.ui.dialogs.warning.entity

sealed class WarningDialogUiEvent {
    object OnCancel : WarningDialogUiEvent()
    object OnContinue : WarningDialogUiEvent()
    object Dismiss : WarningDialogUiEvent()
}
