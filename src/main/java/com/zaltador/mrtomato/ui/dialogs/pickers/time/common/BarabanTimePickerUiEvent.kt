/*
 * Time picker UI events: confirm with hours, minutes and seconds, or close.
 */
package com.zaltador.mrtomato.ui.dialogs.pickers.time.common

sealed class BarabanTimePickerUiEvent {
    data class Confirm(val hours: Int, val minutes: Int, val seconds: Int) : BarabanTimePickerUiEvent()
    object Close : BarabanTimePickerUiEvent()
}
