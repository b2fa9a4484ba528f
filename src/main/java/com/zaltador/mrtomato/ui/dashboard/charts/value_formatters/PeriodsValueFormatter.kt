/*
 * Turns axis values into uppercase date labels taken from dates, shown as month and day for WEEK
 * and MONTH periods or as a month abbreviation for YEAR. An index is found first through
 * valueOffsets, then used to read the timestamp.
 */
package com.zaltador.mrtomato.ui.dashboard.charts.value_formatters

import com.github.mikephil.charting.formatter.ValueFormatter
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.utils.getMonthAbbreviation
import com.zaltador.mrtomato.utils.getMonthAndDayFormatted
import java.util.Locale

class PeriodsValueFormatter(
    val dates: List<Long>,
    val periodType: Int,
    val locale: Locale,
    val valueOffsets: List<FormatterValueOffset> = emptyList()

    //Такая настройка помогает настроить обработку смещения позиций данных, если они изменяются при рисовании диаграмм

) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {

        // Needs an exact float match; with offsets [(2, 2.5)], 2.5 maps to index 2, while 3.7 just
        // truncates to 3.
        return (valueOffsets.firstOrNull { it.offset == value }?.position ?: value.toInt()).let { index ->

            dates.getOrNull(index)?.let { date ->

                when {
                    // Non-positive timestamps, unknown period types and out-of-range indexes all
                    // give an empty label.
                    date <= 0 -> ""
                    periodType == DashboardPeriods.WEEK || periodType == DashboardPeriods.MONTH -> locale.getMonthAndDayFormatted(date).uppercase(locale)
                    periodType == DashboardPeriods.YEAR -> date.getMonthAbbreviation(locale).uppercase(locale)
                    else -> ""
                }
            } ?: ""
        }
    }
}
