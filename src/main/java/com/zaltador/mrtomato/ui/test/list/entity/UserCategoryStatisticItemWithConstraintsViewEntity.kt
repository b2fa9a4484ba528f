/*
 * Pairs a category's statistics with its quiz constraints as one list item that the categories
 * adapter binds and diffs.
 */
package com.zaltador.mrtomato.ui.test.list.entity

import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.ui.test.entity.QuizConstraintsViewEntity

data class UserCategoryStatisticItemWithConstraintsViewEntity(
    val statisticsItem: UserMenuCategoryStatistics,
    val constraints: QuizConstraintsViewEntity
)
