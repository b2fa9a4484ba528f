/*
 * Gson wrapper for the list of general statistics points sent under the generalStatItems key.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

class DashboardGeneralStatisticsItems(
    @SerializedName("generalStatItems") val generalStatItems: List<DashboardGeneralStatisticsItem>
)
