/*
 * Groups integer constants for custom news validation: view keys and error codes, both numbered 1
 * to 3, so a value alone does not show which set it belongs to.
 */
package com.zaltador.mrtomato.ui.feed2.news.create.validation

/**
 * Валидация для пользовательских новостей
 */
object CustomNewsValidation {

    object ViewKeys {
        const val VIEW_TITLE = 1
        const val VIEW_DESCRIPTION_ERROR = 2
        const val VIEW_ROLE_ERROR = 3

        /**
         * Builds a new list of the three view keys in declaration order; a key added above but not
         * here is left out of it.
         */
        fun values() = listOf(
            VIEW_TITLE,
            VIEW_DESCRIPTION_ERROR,
            VIEW_ROLE_ERROR
        )
    }

    object Errors {
        const val ERROR_EMPTY_TITLE = 1
        const val ERROR_EMPTY_DESCRIPTION = 2
        const val ERROR_NO_ROLE_SELECTED = 3
    }
}
