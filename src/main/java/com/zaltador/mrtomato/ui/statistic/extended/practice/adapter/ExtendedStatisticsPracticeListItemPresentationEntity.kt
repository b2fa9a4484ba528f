/*
 * A closed set of rows for the practice statistics list, so a `when` over them is exhaustive: a
 * statistics row, a footer, or an empty state.
 */
package com.zaltador.mrtomato.ui.statistic.extended.practice.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity

sealed class ExtendedStatisticsPracticeListItemPresentationEntity {
    data class Item(val statisticItem: UserCommonStatisticsViewEntity) : ExtendedStatisticsPracticeListItemPresentationEntity()
    object FooterItem : ExtendedStatisticsPracticeListItemPresentationEntity()
    /**
     * The throwable may be null, so an empty state can exist without an error.
     */
    data class EmptyItem(val throwable: Throwable?) : ExtendedStatisticsPracticeListItemPresentationEntity()
}
