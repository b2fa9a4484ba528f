/*
 * Gson-mapped quiz statistic that pairs a sugar type with a wine item; it compares and hashes both
 * on top of the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineSugarTypeQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("sugarType")
    var sugarType: Int? = null

    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineSugarTypeQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && wineItemId == other.wineItemId &&
                sugarType == other.sugarType
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // wineItemId is mixed in before sugarType, so with base hash h, wineItemId 4 and sugarType
        // 1 the result is 31*(31*h+4)+1.
        wineItemId?.let { result = 31 * result + it }
        sugarType?.let { result = 31 * result + it }
        return result
    }
}
