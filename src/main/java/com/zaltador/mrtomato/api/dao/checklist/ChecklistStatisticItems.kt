/*
 * Pairs a list of checklist statistics with the filters used, read from the JSON keys "items" and
 * "filters".
 */
package com.zaltador.mrtomato.api.dao.checklist

import com.google.gson.annotations.SerializedName

data class ChecklistStatisticItems(
    @SerializedName("items") var items: List<ChecklistStatistic> = emptyList(),
    @SerializedName("filters") var filters: ChecklistStatisticsInputFilter,
)
