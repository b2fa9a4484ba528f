/*
 * Holds the constants for checking a special's create/edit form: a name length cap, integer ids
 * for the three checked views and integer error codes, where zero means no error.
 */
package com.zaltador.mrtomato.ui.categories.specials.edit.validation

object SpecialCreateEditValidation {

    const val NAME_MAX_LENGTH = 170

    object Views {
        const val NAME = 0
        const val PRICE = 1
        const val MENU_ITEMS = 2

        fun values() = listOf(
            NAME,
            PRICE,
            MENU_ITEMS,
        )
    }

    object Errors {
        const val ERROR_NONE = 0
        const val ERROR_EMPTY_FIELD = 1
        const val ERROR_NO_MORE_SYMBOLS = 2
        const val ERROR_NO_ITEMS_ADDED = 3
        const val ERROR_EMPTY_TITLE = 4
        const val ERROR_INVALID_PRICE_FORMAT = 5
    }
}
