/*
 * Groups integer keys for the strong alcohol form's input views, integer codes for their
 * validation errors, and a maximum aging constant, so all of these are referenced from one place.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.validation

object BarStrongAlcoholItemCreateEditValidation {

    const val MAX_AGING_VALUE = 120

    object ViewKeys {
        const val VIEW_NAME = 1
        const val VIEW_ALCOHOL_LEVEL = 2
        const val VIEW_AGING = 3
        const val VIEW_COUNTRY_OF_PRODUCTION = 4

        /**
         * Returns all four view keys, 1 through 4, in declaration order.
         */
        fun values(): List<Int> = listOf(VIEW_NAME, VIEW_ALCOHOL_LEVEL, VIEW_AGING, VIEW_COUNTRY_OF_PRODUCTION)
    }

    object Errors {
        const val ERROR_EMPTY_NAME = 100
        const val ERROR_ALCOHOL_LEVEL_VALUE_NOT_VALID = 200
        const val ERROR_AGING_VALUE_NOT_VALID = 300
        const val ERROR_NO_COUNTRY_OF_PRODUCTION_SELECTED = 400
    }
}
