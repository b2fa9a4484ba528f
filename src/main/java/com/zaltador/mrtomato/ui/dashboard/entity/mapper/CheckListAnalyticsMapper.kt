/*
 * Builds the checklist analytics view entity from the spot-checker API model in the same shape as
 * the certification mapper. It copies the counts, turns each statistics point into a chart value
 * through CheckListStatisticsMapper and maps the hardest item when there is one.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckerAnalytic
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CheckListAnalyticsViewEntity

class CheckListAnalyticsMapper : BaseSimpleEntityMapper<DashboardSpotCheckerAnalytic, CheckListAnalyticsViewEntity> {
    override fun fromEntity(type: DashboardSpotCheckerAnalytic): CheckListAnalyticsViewEntity {
        return with(type) {
            CheckListAnalyticsViewEntity(
                amount = amount,
                todays = todays,
                data = data.map { CheckListStatisticsMapper().fromEntity(it) },
                hardestItem = hardest.item?.let(CheckListAnalyticsHardestItemMapper()::fromEntity),
                hardestItemState = hardest.state
            )
        }
    }
}
