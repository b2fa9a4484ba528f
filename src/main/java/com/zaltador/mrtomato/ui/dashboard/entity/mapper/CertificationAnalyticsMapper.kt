/*
 * Builds the certification analytics view entity from the API model. It copies amount and todays,
 * turns each statistics point into a combined-chart value and maps the optional hardest item.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationAnalytic
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CertificationAnalyticsViewEntity

class CertificationAnalyticsMapper : BaseSimpleEntityMapper<DashboardCertificationAnalytic, CertificationAnalyticsViewEntity> {
    override fun fromEntity(type: DashboardCertificationAnalytic): CertificationAnalyticsViewEntity {
        return with(type) {
            CertificationAnalyticsViewEntity(
                amount = amount,
                todays = todays,
                data = data.map { CertificationStatisticsMapper().fromEntity(it) },
                hardestItem = hardest.item?.let(CertificationAnalyticsHardestItemMapper()::fromEntity),
                hardestItemState = hardest.state
            )
        }
    }
}
