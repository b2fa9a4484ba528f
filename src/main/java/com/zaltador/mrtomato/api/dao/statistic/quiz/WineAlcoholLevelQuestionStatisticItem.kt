/*
 * Gson-mapped quiz statistic that pairs a fractional alcohol level with a wine item; its equals
 * and hashCode build on the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineAlcoholLevelQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("alcoholLevel")
    var alcoholLevel: Double? = null

    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineAlcoholLevelQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && wineItemId == other.wineItemId &&
                alcoholLevel == other.alcoholLevel
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        wineItemId?.let { result = 31 * result + it }
        // The Double is folded in through its own hashCode, while the Int field adds its value
        // directly; a null field adds nothing.
        alcoholLevel?.let { result = 31 * result + it.hashCode() }
        return result
    }
}
