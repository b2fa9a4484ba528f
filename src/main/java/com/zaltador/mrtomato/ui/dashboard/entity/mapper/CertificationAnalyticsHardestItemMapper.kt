/*
 * Converts a hardest certification item from the API into the view entity's HardestItem by copying
 * only its id and name. CertificationAnalyticsMapper calls it only when the hardest item is
 * non-null.
 */
package com.zaltador.mrtomato.ui.dashboard.entity.mapper

import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationAnalyticHardestItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.dashboard.entity.CertificationAnalyticsViewEntity

class CertificationAnalyticsHardestItemMapper : BaseSimpleEntityMapper<DashboardCertificationAnalyticHardestItem.Item, CertificationAnalyticsViewEntity.HardestItem> {
    override fun fromEntity(type: DashboardCertificationAnalyticHardestItem.Item): CertificationAnalyticsViewEntity.HardestItem {
        return CertificationAnalyticsViewEntity.HardestItem(type.id, type.name)
    }
}
