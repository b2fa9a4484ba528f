/*
 * Statistic for a question about the time of day a cocktail is for, with that type code and the
 * alcoholic item id added to the base fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class CocktailTimeTypeQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Тип коктейля для употребления по времени.
     */
    @SerializedName("cocktailTimeType")
    var cocktailTimeType: Int? = null

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs this subtype, matching base fields, and equal time type and item id.
        return (other is CocktailTimeTypeQuestionStatisticItem) && super.equals(other)
                && cocktailTimeType == other.cocktailTimeType
                && alcoholicItemId == other.alcoholicItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // With base hash 4 and time type 1 only, the result is 31*4+1=125; a null id adds nothing.
        cocktailTimeType?.let { cocktailTimeType -> result = 31 * result + cocktailTimeType }
        alcoholicItemId?.let { alcoholicItemId -> result = 31 * result + alcoholicItemId }
        return result
    }
}
