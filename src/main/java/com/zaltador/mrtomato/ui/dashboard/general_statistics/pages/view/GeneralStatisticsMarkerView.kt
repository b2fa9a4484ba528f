/*
 * Fills the tooltip shown when a chart point is highlighted, through the MPAndroidChart marker
 * hooks. The chart calls refreshContent with the highlighted entry, which reads the values at the
 * same x from the first three data sets, shows them as percentages and formats a date from the
 * entry's data. getOffset, called when the marker is placed, reads the currentPoint that
 * refreshContent stores.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics.pages.view

import android.content.Context
import android.graphics.PointF
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.ViewDashboardGeneralStatisticsMarkerBinding
import com.zaltador.mrtomato.ui.dashboard.entity.DateToPeriodTypeViewEntity
import com.zaltador.mrtomato.utils.getFullDateWithDayNameFormatted
import com.zaltador.mrtomato.utils.getMonthAndYearFormatted
import java.util.Locale

class GeneralStatisticsMarkerView(
    context: Context,
    val locale: Locale
) : MarkerView(context, R.layout.view_dashboard_general_statistics_marker) {

    /**
     * Positions of the engagement, practice and test series in the chart's data set list; a set
     * missing at its index shows 0.
     */
    companion object {
        private const val ENGAGEMENT_DATA_SET_INDEX = 0
        private const val PRACTICE_DATA_SET_INDEX = 1
        private const val TEST_DATA_SET_INDEX = 2
    }

    /**
     * Set on the first non-null highlight and never cleared here, so from then on getOffset uses
     * the chart-height offset.
     */
    private var currentPoint: PointF? = null

    /**
     * MarkerView inflates the layout as its child, so child 0 is the root this binding wraps.
     */
    private val binding = ViewDashboardGeneralStatisticsMarkerBinding.bind(getChildAt(0))

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        if (entry != null && highlight != null) {

            val xValue = highlight.x
            currentPoint = PointF(highlight.xPx, highlight.yPx)

            // A missing set or entry gives 0, and toInt truncates, so 45.7 shows as "45%".
            val systemEngagement =
                (chartView.data.dataSets.getOrNull(ENGAGEMENT_DATA_SET_INDEX) as? IDataSet<*>)?.getEntryForXValue(
                    xValue,
                    0.0f
                )?.y?.toInt() ?: 0

            val systemPractice =
                (chartView.data.dataSets.getOrNull(PRACTICE_DATA_SET_INDEX) as? IDataSet<*>)?.getEntryForXValue(
                    xValue,
                    0.0f
                )?.y?.toInt() ?: 0
            val systemTest =
                (chartView.data.dataSets.getOrNull(TEST_DATA_SET_INDEX) as? IDataSet<*>)?.getEntryForXValue(
                    xValue,
                    0.0f
                )?.y?.toInt() ?: 0

            binding.valueSystemEngagementTextView.text = "$systemEngagement%"
            binding.valuePracticeTextView.text = "$systemPractice%"
            binding.valueTestTextView.text = "$systemTest%"

            // Without a DateToPeriodTypeViewEntity, or for an unmatched period type, date is null
            // and the date text is cleared.
            val entryData = entry.data as? DateToPeriodTypeViewEntity
            // Period types 1 and 2 show the full date, 3 shows month and year
            val date = entryData?.let { periodEntity ->
                when (periodEntity.periodType) {
                    DashboardPeriods.WEEK -> {
                        locale.getFullDateWithDayNameFormatted(periodEntity.unixTimeMs).uppercase(locale)
                    }
                    DashboardPeriods.MONTH -> {
                        locale.getFullDateWithDayNameFormatted(periodEntity.unixTimeMs).uppercase(locale)
                    }
                    DashboardPeriods.YEAR -> {
                        locale.getMonthAndYearFormatted(periodEntity.unixTimeMs).uppercase(locale)
                    }
                    else -> null
                }
            }
            binding.dateTextView.text = date
        }
        // Runs even for null input, so the base class still measures and lays out the content.
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the marker on the point: a 200 px wide marker shifts left by 100.
        val offsetX = -(width / 2).toFloat()
        val offsetY = if (currentPoint != null) {
            -chartView.height.toFloat()
        } else {
            -height.toFloat()
        }
        return MPPointF(offsetX, offsetY)
    }

}
