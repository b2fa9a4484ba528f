/*
 * Models the closed set of list row kinds, so a when over them can be exhaustive: category
 * statistic rows, one shared footer object, and an empty row.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity

sealed class PersonnelStatisticsTestListItemPresentationEntity {

    data class CategoryItem(val statisticItem: UserMenuCategoryStatisticsViewEntity) :
        PersonnelStatisticsTestListItemPresentationEntity()

    object FooterItem : PersonnelStatisticsTestListItemPresentationEntity()

    /**
     * The throwable is nullable, so an empty row can be built with or without an error attached.
     */
    data class EmptyItem(val throwable: Throwable?) : PersonnelStatisticsTestListItemPresentationEntity()

}
