/*
 * Copies id and name from a spot-checker hardest item into
 * CheckListAnalyticsViewEntity.HardestItem. CheckListAnalyticsMapper calls it only when that item
 * is present.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckerAnalyticHardestItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CheckListAnalyticsViewEntity

class CheckListAnalyticsHardestItemMapper :
    BaseSimpleEntityMapper<DashboardSpotCheckerAnalyticHardestItem.Item, CheckListAnalyticsViewEntity.HardestItem> {
    override fun fromEntity(type: DashboardSpotCheckerAnalyticHardestItem.Item):
            CheckListAnalyticsViewEntity.HardestItem {
        // Named arguments keep id and name from swapping if the HardestItem constructor is
        // reordered.
        return CheckListAnalyticsViewEntity.HardestItem(
            id = type.id,
            name = type.name
        )
    }
}
