/*
 * Gson model of one spot-checker point: a Unix timestamp in milliseconds with completed,
 * incomplete and previous-period counts, named differently from their JSON keys.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardSpotCheckersStatisticsItem(
    @SerializedName("unixTimeMs")
    val unixTimeMs: Long,
    @SerializedName("completed")
    val complete: Int,
    @SerializedName("incompleted")
    val incomplete: Int,
    @SerializedName("completedPast")
    val completedPastPeriod: Int
)
