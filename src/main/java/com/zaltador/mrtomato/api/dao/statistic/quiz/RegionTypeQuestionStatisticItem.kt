/*
 * Gson-mapped quiz statistic that pairs a region answer with a wine item; its equals and hashCode
 * build on the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class RegionTypeQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("region")
    var region: Int? = null
    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is RegionTypeQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && region == other.region
                && wineItemId == other.wineItemId
    }

    override fun hashCode(): Int {
        // Null fields are skipped, so with base hash h, region 5 and wineItemId 7 the result is
        // 31*(31*h+5)+7.
        var result = super.hashCode()
        region?.let { result = 31 * result + it }
        wineItemId?.let { result = 31 * result + it }
        return result
    }
}
