/*
 * Defines six distinct integer error codes, numbered one to six, so each can be told apart by
 * value.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation

object CreateEditShiftValidationErrors {
    const val ERROR_START_TIME_MISSING = 1
    const val ERROR_END_TIME_MISSING = 2
    const val ERROR_TIME_FRAME = 3
    const val ERROR_REPETITION_DAYS_MISSING = 4
    const val ERROR_REPETITION_DAYS_UNSUPPORTED = 5
    const val ERROR_UNTIL_DATE_MISSING = 6
}
