/*
 * Carries which time is being edited, the picker's starting hour and minute, and whether to show a
 * 24-hour clock.
 */
package com.zaltador.mrtomato.ui.scheduling.common

data class TimePickerBundle(
    @IntTimeType val timeType: Int,
    val initialSelectionHour: Int,
    val initialSelectionMinute: Int,
    val is24Hour: Boolean
)
