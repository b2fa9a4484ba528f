package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Nothing here checks that period is a DashboardPeriods value.
 */
class DashboardPeriodOutputModel(
    /*период отображения статистики @see DashboardPeriods */
    @SerializedName("period") val period: Int,
    /*список выбранных ресторанов */
    @SerializedName("restaurantIds") val restaurantIds: List<Int>
)
