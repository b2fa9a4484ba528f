/*
 * Shared request codes and string keys for the security screens; the three request codes are
 * distinct consecutive integers, so each request can be told apart by its code.
 */
package com.zaltador.mrtomato.ui.security

object SecurityCommon {
    const val REQUEST_CODE_LOCATION_PERMISSIONS = 235
    const val REQUEST_CODE_CHANGE_ADDRESS = 236
    const val REQUEST_CODE_CHANGE_RADIUS = 237

    const val KEY_SECURITY_STATUS = "KEY_SECURITY_STATUS"
    const val KEY_LOCATION_STATE = "KEY_LOCATION_STATE"
    const val KEY_ADDRESS = "KEY_ADDRESS"
    const val KEY_COORDINATES = "KEY_COORDINATES"
    const val KEY_RADIUS = "KEY_RADIUS"
    const val KEY_SEARCH_ADDRESS = "KEY_SEARCH_ADDRESS"
    const val KEY_SEARCH_COORDINATES = "KEY_SEARCH_COORDINATES"
}
