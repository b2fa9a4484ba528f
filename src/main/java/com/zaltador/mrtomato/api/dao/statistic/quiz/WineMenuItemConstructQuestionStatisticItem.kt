/*
 * Gson-mapped quiz statistic that pairs a wine item with its chosen ingredient ids; it compares
 * and hashes both on top of the base class result.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class WineMenuItemConstructQuestionStatisticItem : BaseQuestionStatisticItem() {
    @SerializedName("wineItemId")
    var wineItemId: Int? = null
    @SerializedName("ingredientIds")
    var ingredientIds: List<Int> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is WineMenuItemConstructQuestionStatisticItem) {
            return false
        }
        // List equality checks the elements in order, so [1, 2] and [2, 1] count as different
        // answers.
        return super.equals(other) && wineItemId == other.wineItemId
                && ingredientIds == other.ingredientIds
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        wineItemId?.let { result = 31 * result + it }
        // Gson may leave the list null despite the declared type
        (ingredientIds as List<Int>?)?.let { result = 31 * result + it.hashCode() }
        return result
    }
}
