/*
 * Statistic for a cocktail-type question, with the type code and alcoholic item id added to the
 * base fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class CocktailTypeQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Тип коктейля.
     */
    @SerializedName("cocktailType")
    var cocktailType: Int? = null

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs this exact subtype plus equal base fields, cocktail type and item id, where null
        // equals only null.
        return (other is CocktailTypeQuestionStatisticItem) && super.equals(other)
                && cocktailType == other.cocktailType
                && alcoholicItemId == other.alcoholicItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Each non-null value is folded in by 31; each null one is skipped, so the result then
        // stays as the base hash.
        cocktailType?.let { cocktailType -> result = 31 * result + cocktailType }
        alcoholicItemId?.let { alcoholicItemId -> result = 31 * result + alcoholicItemId }
        return result
    }
}
