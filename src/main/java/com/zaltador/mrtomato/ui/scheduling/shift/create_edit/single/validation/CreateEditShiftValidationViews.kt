package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation

object CreateEditShiftValidationViews {

    /** Views *************************************************************************************/

    const val VIEW_ERROR_START_TIME = 1
    const val VIEW_ERROR_END_TIME = 2
    const val VIEW_ERROR_REPEAT_UNTIL = 3
    const val VIEW_ERROR_REPEAT_DAYS = 4

    /**
     * Every view key that validation fills, in the order of the form.
     */
    fun values(): List<Int> {
        return listOf(VIEW_ERROR_START_TIME, VIEW_ERROR_END_TIME, VIEW_ERROR_REPEAT_UNTIL, VIEW_ERROR_REPEAT_DAYS)
    }
}
