/*
 * Defines the row kinds of a tests statistics list: one wrapped statistics entry, a single shared
 * footer row, and an empty row carrying an optional error.
 */
package com.zaltador.mrtomato.ui.statistic.extended.test.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserCommonStatisticsViewEntity

sealed class ExtendedStatisticsTestsListItemPresentationEntity {

    data class Item(
        val statisticItem: UserCommonStatisticsViewEntity
    ) : ExtendedStatisticsTestsListItemPresentationEntity()

    object FooterItem : ExtendedStatisticsTestsListItemPresentationEntity()

    data class EmptyItem(val throwable: Throwable?) : ExtendedStatisticsTestsListItemPresentationEntity()
}
