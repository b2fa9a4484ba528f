/*
 * Holds the shared constants for the restaurant-info screens: a request code and string keys, of
 * which the preview view model uses KEY_CHAIN_TYPE for its saved state.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.common

object RestaurantInfoCommon {
    /**
     * Identifies the edit-screen result carrying edited restaurant info.
     */
    const val REQUEST_CODE_RESTAURANT_EDITED = 1

    const val KEY_IMAGE_MEDIA_OBJECT = "KEY_IMAGE_MEDIA_OBJ"
    const val KEY_CHAIN_TYPE = "KEY_CHAIN_TYPE"
    const val KEY_RESTAURANT_INFO = "KEY_RESTAURANT_INFO"
    const val KEY_NAME = "KEY_NAME"
    const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
    const val KEY_WEBSITE = "KEY_WEBSITE"
    const val KEY_SOCIAL = "KEY_SOCIAL"
    const val KEY_CURRENCY = "KEY_CURRENCY"
    const val KEY_ADDRESS = "KEY_ADDRESS"
    const val KEY_CAN_WRITE_RESTAURANT = "KEY_CAN_WRITE_RESTAURANT"
}
