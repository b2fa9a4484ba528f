/*
 * Converts spot-checker statistics points to and from the combined-chart value. complete maps to
 * the lower bar, incomplete to the upper bar and completedPastPeriod to the line, and the
 * timestamp passes through unchanged in both directions.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckersStatisticsItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CombinedChartSingleValue

class CheckListStatisticsMapper :
    BaseEntityMapper<DashboardSpotCheckersStatisticsItem, CombinedChartSingleValue> {
    override fun fromEntity(type: DashboardSpotCheckersStatisticsItem): CombinedChartSingleValue {
        return CombinedChartSingleValue(
            unixTimeMs = type.unixTimeMs,
            lowerBarValue = type.complete.toFloat(),
            upperBarValue = type.incomplete.toFloat(),
            lineValue = type.completedPastPeriod.toFloat()
        )
    }

    /**
     * Float.toInt() drops the fraction toward zero, so 3.9f comes back as 3. Values produced by
     * fromEntity round-trip exactly only while the counts stay within Float's exact integer range,
     * up to 16,777,216.
     */
    override fun toEntity(type: CombinedChartSingleValue): DashboardSpotCheckersStatisticsItem {
        return DashboardSpotCheckersStatisticsItem(
            unixTimeMs = type.unixTimeMs,
            complete = type.lowerBarValue.toInt(),
            incomplete = type.upperBarValue.toInt(),
            completedPastPeriod = type.lineValue.toInt()
        )
    }
}
