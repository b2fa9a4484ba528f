/*
 * Gathers the scheduling dashboard's shared string keys and integer request codes; each key's
 * value repeats its own constant name.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.common

internal object SchedulingCommon {

    const val KEY_CURRENT_FILTER_ROLE_ID = "KEY_CURRENT_FILTER_ROLE_ID"

    /**
     * The two request codes are the distinct values 1 and 2.
     */
    const val REQUEST_CODE_DASHBOARD_UPDATED = 1

    const val REQUEST_CODE_CHANGE_SHIFT_REQUEST = 2

    const val KEY_MOVE_TO_START_OF_CURRENT_WEEK = "KEY_MOVE_TO_START_OF_CURRENT_WEEK"

    const val KEY_USER_ID = "KEY_USER_ID"
    const val KEY_USER_NAME = "KEY_USER_NAME"

    const val KEY_DATE = "KEY_DATE"
    const val KEY_SHIFT_ID = "KEY_SHIFT_ID"
    const val KEY_NOTES = "KEY_NOTES"

}
