/*
 * Error codes placed in the period form's validation data; they start at 1, leaving 0 for a field
 * without error.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.period.validation

object AvailabilityPeriodValidationErrors {

    /** Error types *******************************************************************************/

    const val ERROR_START_TIME_NOT_SELECTED = 1
    const val ERROR_END_TIME_NOT_SELECTED = 2
    const val ERROR_END_TIME_MUST_BE_LATER = 3
}
