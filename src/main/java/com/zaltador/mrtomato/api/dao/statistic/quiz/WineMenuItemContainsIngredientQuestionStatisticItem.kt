/*
 * Gson-mapped quiz statistic that carries only a wine item id; it compares and hashes that id on
 * top of the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineMenuItemContainsIngredientQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineMenuItemContainsIngredientQuestionStatisticItem) {
            return false
        }
        return super.equals(other) && wineItemId == other.wineItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null wineItemId adds nothing, so the result is then the unchanged base hash.
        wineItemId?.let { result = 31 * result + it }
        return result
    }
}
