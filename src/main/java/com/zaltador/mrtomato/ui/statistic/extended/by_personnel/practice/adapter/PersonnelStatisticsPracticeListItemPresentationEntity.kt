package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.adapter

import com.zaltador.mrtomato.ui.statistic.entity.UserMenuCategoryStatisticsViewEntity

/**
 * Элемент списка статистики пользователя по практике
 */
sealed class PersonnelStatisticsPracticeListItemPresentationEntity {

    /** Общая статистика */
    data class GeneralItem(val statisticItem: UserMenuCategoryStatisticsViewEntity) : PersonnelStatisticsPracticeListItemPresentationEntity()

    /** Статистика по категории */
    data class CategoryItem(val statisticItem: UserMenuCategoryStatisticsViewEntity) : PersonnelStatisticsPracticeListItemPresentationEntity()

    /** Footer */
    object FooterItem : PersonnelStatisticsPracticeListItemPresentationEntity()

    /** Отображение, если нет данных или произошла ошибка */
    data class EmptyItem(
        val throwable: Throwable?
    ) : PersonnelStatisticsPracticeListItemPresentationEntity()
}
