/*
 * Argument keys shared by the shift bottom sheet and the not-available dialog.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift

object SchedulingDashboardShiftBottomSheetCommon {
    const val KEY_SHIFT_COUNT = "KEY_SHIFT_COUNT"
    const val KEY_DATE = "KEY_DATE"
    const val KEY_USER_NAME = "KEY_USER_NAME"
}
