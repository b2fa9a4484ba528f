/*
 * Gson model of one dashboard statistics point: a Unix timestamp in milliseconds plus engagement,
 * practice and test values, compared by identity as a plain class.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

class DashboardGeneralStatisticsItem(
    /** Отметка времени */
    @SerializedName("unixTimeMs") val unixTimeMs: Long,
    /** Вовлечение */
    @SerializedName("engagement") val engagement: Int,
    /** Тренировка */
    @SerializedName("practice") val practice: Int,
    /** Тест */
    @SerializedName("test") val test: Int,
)
