/*
 * Gson-mapped quiz statistic that pairs a color type with a wine item; it compares and hashes both
 * on top of the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineColorTypeQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("colorType")
    var colorType: Int? = null

    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineColorTypeQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && wineItemId == other.wineItemId &&
                colorType == other.colorType
    }

    override fun hashCode(): Int {
        // wineItemId is mixed in before colorType, so with base hash h, wineItemId 3 and colorType
        // 2 the result is 31*(31*h+3)+2.
        var result = super.hashCode()
        wineItemId?.let { result = 31 * result + it }
        colorType?.let { result = 31 * result + it }
        return result
    }
}
