/*
 * Gson-mapped quiz statistic that pairs a carbonation type with a wine item; it compares and
 * hashes both on top of the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineCarbonationTypeQuestionStatisticItem : BaseQuestionStatisticItem() {
    /**
     * The JSON key is carbonatedType, not the property name, so renaming the property leaves the
     * wire format unchanged.
     */
    @SerializedName("carbonatedType")
    var carbonationType: Int? = null

    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineCarbonationTypeQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && wineItemId == other.wineItemId &&
                carbonationType == other.carbonationType
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        wineItemId?.let { result = 31 * result + it }
        carbonationType?.let { result = 31 * result + it }
        return result
    }
}
