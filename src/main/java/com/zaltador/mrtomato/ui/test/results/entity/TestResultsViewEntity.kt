/*
 * Holds what the test results screen shows: per-category or not, a category name, a correct
 * percentage and statistic rows.
 */
package com.zaltador.mrtomato.ui.test.results.entity

import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics

data class TestResultsViewEntity(
    val isByCategory: Boolean,
    val categoryName: String?,
    val correctPercent: Int,
    val statisticItems: List<UserMenuCategoryStatistics>?
)
