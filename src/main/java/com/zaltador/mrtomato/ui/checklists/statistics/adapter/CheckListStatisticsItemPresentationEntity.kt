/*
 * A sealed hierarchy of statistics list rows: a statistic entry, a footer, or an empty-state row.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.adapter

import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity

sealed class CheckListStatisticsItemPresentationEntity {
    data class Item(val item: ChecklistStatisticViewEntity) : CheckListStatisticsItemPresentationEntity()

    /**
     * As a plain class, it compares by reference, so two FooterItem instances are never equal.
     */
    class FooterItem : CheckListStatisticsItemPresentationEntity()

    data class EmptyItem(val isFilterActive: Boolean) : CheckListStatisticsItemPresentationEntity()
}
