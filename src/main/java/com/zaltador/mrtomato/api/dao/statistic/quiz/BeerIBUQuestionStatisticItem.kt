/*
 * Statistic for a beer-bitterness question, with the IBU value and alcoholic item id added to the
 * base fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class BeerIBUQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Количество международных единиц горечи.
     */
    @SerializedName("beerIbu")
    var beerIbu: Int? = null

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs this exact type, equal base fields and equal nullable IBU and item id values.
        return (other is BeerIBUQuestionStatisticItem) && super.equals(other)
                && beerIbu == other.beerIbu
                && alcoholicItemId == other.alcoholicItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // With base hash 2, IBU 40 and item id 3: 31*2+40=102, then 31*102+3=3165; a null value
        // adds no step.
        beerIbu?.let { beerIbu -> result = 31 * result + beerIbu }
        alcoholicItemId?.let { alcoholicItemId -> result = 31 * result + alcoholicItemId }
        return result
    }
}
