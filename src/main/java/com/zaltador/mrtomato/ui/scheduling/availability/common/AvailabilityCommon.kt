/*
 * Shared integer request codes for editing an availability item and creating or editing a period,
 * plus string keys for the item, period and user name.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.common

object AvailabilityCommon {
    const val REQUEST_CODE_EDIT_AVAILABILITY_ITEM = 0x01
    const val REQUEST_CODE_CREATE_PERIOD = 0x02
    const val REQUEST_CODE_EDIT_PERIOD = 0x03

    const val KEY_AVAILABILITY_ITEM = "KEY_AVAILABILITY_ITEM"
    const val KEY_PERIOD = "KEY_PERIOD"
    const val KEY_USER_NAME = "KEY_USER_NAME"
}
