/*
 * Groups numeric constants for the restaurant info form: Views identifies the title, address and
 * currency fields, and Errors holds matching empty-field codes that reuse the values 1 to 3.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.validation

object RestaurantInfoValidation {

    object Views {

        const val VIEW_TITLE = 1

        const val VIEW_ADDRESS = 2

        const val VIEW_CURRENCY = 3

        fun values(): List<Int> {
            return listOf(VIEW_TITLE, VIEW_ADDRESS, VIEW_CURRENCY)
        }
    }

    object Errors {

        const val ERROR_EMPTY_REST_TITLE = 1

        const val ERROR_EMPTY_ADDRESS = 2

        const val ERROR_EMPTY_CURRENCY = 3
    }
}
