/*
 * Holds a date picker's initial day, month and year, plus optional lower and upper bounds given in
 * epoch milliseconds.
 */
package com.zaltador.mrtomato.ui.common.entity

import java.util.Calendar

class DatePickerBundle(
	val initialSelectionDay: Int,
	val initialSelectionMonth: Int,
	val initialSelectionYear: Int,
	val minDateUnixMs: Long?,
	val maxDateUnixMs: Long?
) {
	/**
	 * The month comes from Calendar.MONTH, which is zero-based; a Calendar set to March yields 2.
	 */
	constructor(
		initialSelectionCalendar: Calendar,
		minDateUnixMs: Long?,
		maxDateUnixMs: Long?
	) : this(
		initialSelectionDay = initialSelectionCalendar.get(Calendar.DAY_OF_MONTH),
		initialSelectionMonth = initialSelectionCalendar.get(Calendar.MONTH),
		initialSelectionYear = initialSelectionCalendar.get(Calendar.YEAR),
		minDateUnixMs = minDateUnixMs,
		maxDateUnixMs = maxDateUnixMs
	)
}
