/*
 * Gson model of spot-checker dashboard data: total and today's counts, per-period statistics
 * points and the hardest item.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardSpotCheckerAnalytic(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("todays")
    val todays: Int,
    @SerializedName("data")
    val data: List<DashboardSpotCheckersStatisticsItem>,
    @SerializedName("hardest")
    val hardest: DashboardSpotCheckerAnalyticHardestItem
)
