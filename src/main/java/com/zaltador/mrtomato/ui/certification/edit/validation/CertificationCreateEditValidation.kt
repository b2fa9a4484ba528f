/*
 * Holds the integer constants for certification create/edit validation: the longest allowed name,
 * keys for the six form fields that are checked, and codes for the errors those checks can report.
 */
package com.zaltador.mrtomato.ui.certification.edit.validation

object CertificationCreateEditValidation {
    const val NAME_ALLOWED_LENGTH = 200

    object ViewKeys {
        const val VIEW_NAME = 1
        const val VIEW_TEST_ITEMS = 2
        const val VIEW_START_TIME = 3
        const val VIEW_END_TIME = 4
        const val VIEW_TIMER_FOR_CERTIFICATION = 5
        const val VIEW_TIMER_FOR_QUESTION = 6

        /**
         * Returns the six field keys in declaration order, which lets callers go through every
         * field without naming each one.
         */
        fun values(): List<Int> {
            return listOf(VIEW_NAME, VIEW_TEST_ITEMS, VIEW_START_TIME, VIEW_END_TIME, VIEW_TIMER_FOR_CERTIFICATION, VIEW_TIMER_FOR_QUESTION)
        }
    }

    object Errors {
        const val ERROR_EMPTY_NAME = 1
        const val ERROR_NAME_TOO_LONG = 2
        const val ERROR_NO_TESTS_SELECTED = 3
        const val ERROR_NO_TIMER_VALUE = 4
        const val ERROR_EMPTY_FIELD = 5
        const val ERROR_START_DATE_LATER_THEN_END_TIME = 6
        const val ERROR_END_DATE_EARLIER_THEN_START_TIME = 7
    }
}
