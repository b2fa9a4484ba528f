/*
 * Closed set of row kinds for the practice statistics list: two rows wrapping a category
 * statistics entity, two stateless singleton rows, and an empty row.
 */
package com.zaltador.mrtomato.ui.statistic.simple.practice.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity

sealed class StatisticsPracticeListItemPresentationEntity {

    data class GeneralItem(

        val statisticItem: UserMenuCategoryStatisticsViewEntity

    ) : StatisticsPracticeListItemPresentationEntity()


    data class CategoryItem(

        val statisticItem: UserMenuCategoryStatisticsViewEntity

    ) : StatisticsPracticeListItemPresentationEntity()


    object ResetItem : StatisticsPracticeListItemPresentationEntity()


    object FooterItem : StatisticsPracticeListItemPresentationEntity()


    /**
     * The throwable is nullable, so an empty row can be shown with or without an error.
     */
    data class EmptyItem(

        val throwable: Throwable?

    ) : StatisticsPracticeListItemPresentationEntity()

}
