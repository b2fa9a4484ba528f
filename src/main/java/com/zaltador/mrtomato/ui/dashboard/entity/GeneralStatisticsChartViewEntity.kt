/*
 * Holds one point of the general statistics chart: a millisecond timestamp and three Float values.
 * The nested Mapper builds it from a DashboardGeneralStatisticsItem, passing the timestamp through
 * unchanged and converting the other three values with toFloat().
 */
package com.zaltador.mrtomato.ui.dashboard.entity

import com.zaltador.mrtomato.api.dao.dashboard.DashboardGeneralStatisticsItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper

data class GeneralStatisticsChartViewEntity(
    val unixTimeMs: Long,
    val engagement: Float,
    val practice: Float,
    val test: Float
) {
    class Mapper : BaseSimpleEntityMapper<DashboardGeneralStatisticsItem, GeneralStatisticsChartViewEntity> {
        override fun fromEntity(type: DashboardGeneralStatisticsItem): GeneralStatisticsChartViewEntity {
            // The arguments are positional, so reordering the constructor fields would silently
            // swap the chart series.
            return GeneralStatisticsChartViewEntity(
                type.unixTimeMs,
                type.engagement.toFloat(),
                type.practice.toFloat(),
                type.test.toFloat()
            )
        }
    }
}
