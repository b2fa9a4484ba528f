/*
 * A chart marker that, when a point is highlighted, fills its view with the success, failed and
 * previous-period values and a date label. The values come from callback, looked up by the
 * position stored in the entry's data. The date is formatted by period type. getOffset centres the
 * marker horizontally over the point. It lifts the marker by the whole chart height once a
 * highlight has been recorded, and by its own height before that.
 */
package com.zaltador.mrtomato.ui.dashboard.charts.chart_combined.view

import android.content.Context
import android.graphics.PointF
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.ViewDashboardCombinedChartStatisticsMarkerBinding
import com.zaltador.mrtomato.ui.dashboard.entity.CombinedChartSingleValue
import com.zaltador.mrtomato.ui.dashboard.entity.DateToPeriodTypeViewEntity
import com.zaltador.mrtomato.utils.getFullDateWithDayNameFormatted
import com.zaltador.mrtomato.utils.getMonthAndYearFormatted
import java.util.Locale

class CombinedChartMarkerView(context: Context,
                              val locale: Locale
) : MarkerView(context, R.layout.view_dashboard_combined_chart_statistics_marker) {

    /**
     * Binds to the first child, the layout that MarkerView inflated from the resource passed to
     * its constructor.
     */
    private val binding = ViewDashboardCombinedChartStatisticsMarkerBinding.bind(getChildAt(0))

    /**
     * Maps an entry position to its bar and line values; when it is unset or returns null, the
     * three value texts keep their previous content.
     */
    var callback: ((Int) -> CombinedChartSingleValue?)? = null

    override fun getOffset(): MPPointF {
        val x = -(width / 2)
        // Example: with a 600 px chart and any recorded point, y is -600, so the marker sits at
        // the top of the chart instead of just above the point.
        val y = if (currentPoint != null) -chartView.height.toFloat() else -height.toFloat()
        return MPPointF(x.toFloat(), y)
    }

    /**
     * Becomes non-null on the first highlight and is never cleared here.
     */
    private var currentPoint: PointF? = null
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null entry or highlight skips every update, but super is still called.
        if (e != null && highlight != null) {
            //Целевое отображение маркера: highlight.xPx. highlight.yPx
            currentPoint = PointF(highlight.xPx, highlight.yPx)
            (e.data as? DateToPeriodTypeViewEntity)?.let {
               callback?.invoke(it.position)?.let {
                   // toInt truncates, so 3.9 shows as "3".
                   binding.valueSuccessTextView.text = it.lowerBarValue.toInt().toString()
                   binding.valueFailedTextView.text = it.upperBarValue.toInt().toString()
                   binding.valuePreviousPeriodTextView.text = it.lineValue.toInt().toString()
               }
               // Period types other than WEEK, MONTH and YEAR set null, which leaves the date text
               // empty.
               binding.dateTextView.text = when(it.periodType) {
                   DashboardPeriods.WEEK, DashboardPeriods.MONTH -> locale.getFullDateWithDayNameFormatted(it.unixTimeMs).uppercase(locale)
                   DashboardPeriods.YEAR -> locale.getMonthAndYearFormatted(it.unixTimeMs).uppercase(locale)
                   else -> null
               }
            }
        }
        // Lets MarkerView re-measure and lay out the view after the texts change.
        super.refreshContent(e, highlight)
    }
}
