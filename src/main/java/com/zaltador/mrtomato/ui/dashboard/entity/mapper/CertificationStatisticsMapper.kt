/*
 * Turns one certification statistics point into a combined-chart value. The timestamp passes
 * through, and passed, failed and passedPastPeriod become the second, third and fourth constructor
 * arguments as Floats.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationStatisticsItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CombinedChartSingleValue

class CertificationStatisticsMapper : BaseSimpleEntityMapper<DashboardCertificationStatisticsItem, CombinedChartSingleValue> {
    override fun fromEntity(type: DashboardCertificationStatisticsItem): CombinedChartSingleValue {
        return CombinedChartSingleValue(type.unixTimeMs, type.passed.toFloat(), type.failed.toFloat(), type.passedPastPeriod.toFloat())
    }
}
