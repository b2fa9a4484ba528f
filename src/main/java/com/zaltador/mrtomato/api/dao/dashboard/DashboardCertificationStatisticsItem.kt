package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "passedPast" maps to passedPastPeriod, so renaming the property leaves the wire
 * name unchanged.
 */
data class DashboardCertificationStatisticsItem(
    /** Отметка времени */
    @SerializedName("unixTimeMs") val unixTimeMs: Long,
    /** Количество сдал сертификации */
    @SerializedName("passed") val passed: Int,
    /** Количество не сдал сертификации */
    @SerializedName("failed") val failed: Int,
    /** Количество сдавших сертификацию за прошлый период */
    @SerializedName("passedPast") val passedPastPeriod: Int,
)
