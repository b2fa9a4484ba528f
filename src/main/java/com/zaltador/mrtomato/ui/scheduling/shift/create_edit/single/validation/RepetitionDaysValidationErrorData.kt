package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.validation

/**
 * auxiliary class used to transport data related to repetition days validation errors
 * to the ui
 */
data class RepetitionDaysValidationErrorData(
    val unsupportedSelectedDaysString: String,
    val startDateFormatted: String,
    val endDateFormatted: String
)
