/*
 * Shared constants for the specials screens: one request code and two string keys.
 */
package com.zaltador.mrtomato.ui.categories.specials.common

object SpecialsCommon {
    const val REQUEST_CODE_SEARCH_MENU_ITEM = 1
    const val KEY_ID = "KEY_ID"
    const val KEY_MENU_ITEM = "KEY_MENU_ITEM"
}
