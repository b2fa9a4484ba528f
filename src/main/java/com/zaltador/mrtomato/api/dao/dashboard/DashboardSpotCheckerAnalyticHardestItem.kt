/*
 * Gson model of the hardest spot-checker item and a state code. Lint limits the state to the three
 * companion constants through the source-retained IntDef.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class DashboardSpotCheckerAnalyticHardestItem(
    @SerializedName("item")
    val item: Item,
    @IntDashboardSpotCheckerAnalyticHardestItemState
    @SerializedName("state")
    val state: Int
) {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        DashboardSpotCheckerAnalyticHardestItem.STATE_YES,
        DashboardSpotCheckerAnalyticHardestItem.STATE_NO_DECLINED,
        DashboardSpotCheckerAnalyticHardestItem.NO_ITEMS
    )
    annotation class IntDashboardSpotCheckerAnalyticHardestItemState
    /**
     * The id is non-null but the name is nullable, so any code that shows this item must handle a
     * missing name.
     */
    data class Item(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String?
    )

    companion object {
        const val STATE_YES = 1
        const val STATE_NO_DECLINED = 2
        const val NO_ITEMS = 3
    }
}
