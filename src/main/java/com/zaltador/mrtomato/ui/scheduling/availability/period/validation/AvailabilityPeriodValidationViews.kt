/*
 * Keys for the period form's two error-bearing views; values returns both keys, start before end.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.period.validation

object AvailabilityPeriodValidationViews {

    /** Views *************************************************************************************/

    const val VIEW_ERROR_START_TIME = 1
    const val VIEW_ERROR_END_TIME = 2

    fun values(): List<Int> {
        return listOf(VIEW_ERROR_START_TIME, VIEW_ERROR_END_TIME)
    }
}
