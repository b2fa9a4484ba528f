package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

/**
 * With no no-arg constructor, Gson skips Kotlin null checks, so a missing "data" or "hardest"
 * arrives as null.
 */
data class DashboardCertificationAnalytic(
    /** Общее количество сертификаций */
    @SerializedName("amount") val amount: Int,
    /** Количество сертификаций за сегодня */
    @SerializedName("todays") val todays: Int,
    /** Данные о проходивших/не проходивших сертификацию */
    @SerializedName("data") val data: List<DashboardCertificationStatisticsItem>,
    /** Имя позиции/товара, на котором чаще всего происходит провал сертификации */
    @SerializedName("hardest") val hardest: DashboardCertificationAnalyticHardestItem,
)
