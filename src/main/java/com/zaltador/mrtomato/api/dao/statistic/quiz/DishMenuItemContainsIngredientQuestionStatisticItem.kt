/*
 * Statistic for a question about whether a dish contains an ingredient; only the dish id is added
 * to the base fields.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class DishMenuItemContainsIngredientQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Идентификатор блюда.
     */
    @SerializedName("menuItemId")
    var menuItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs this exact subtype, matching base fields and equal dish id, with null matching
        // only null.
        return (other is DishMenuItemContainsIngredientQuestionStatisticItem) && super.equals(other)
                && menuItemId == other.menuItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null dish id leaves the base hash as the result.
        menuItemId?.let { menuItemId -> result = 31 * result + menuItemId }
        return result
    }
}
