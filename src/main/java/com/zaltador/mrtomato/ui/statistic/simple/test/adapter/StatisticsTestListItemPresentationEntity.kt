/*
 * Sealed row types for a list: one wrapping a category statistics entity, a shared footer, and an
 * empty row holding an optional throwable.
 */
package com.zaltador.mrtomato.ui.statistic.simple.test.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity

sealed class StatisticsTestListItemPresentationEntity {

    data class CategoryItem(val statisticItem: UserMenuCategoryStatisticsViewEntity) : StatisticsTestListItemPresentationEntity()

    /**
     * An object, so every footer row is the same instance and compares equal.
     */
    object FooterItem : StatisticsTestListItemPresentationEntity()

    data class EmptyItem(val throwable: Throwable?) : StatisticsTestListItemPresentationEntity()
}
