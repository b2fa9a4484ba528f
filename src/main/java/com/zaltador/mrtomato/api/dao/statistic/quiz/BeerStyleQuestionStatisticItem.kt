/*
 * Statistic for a beer-style question, with a style code and alcoholic item id added to the base
 * fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class BeerStyleQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Стиль пива.
     */
    @SerializedName("beerStyle")
    var beerStyle: Int? = null

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The other object must be this type, and its base fields, style and item id must match;
        // null matches only null.
        return (other is BeerStyleQuestionStatisticItem) && super.equals(other)
                && beerStyle == other.beerStyle
                && alcoholicItemId == other.alcoholicItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Only non-null values add a step; a null style leaves the base hash unchanged before the
        // item id is mixed in.
        beerStyle?.let { beerStyle -> result = 31 * result + beerStyle }
        alcoholicItemId?.let { alcoholicItemId -> result = 31 * result + alcoholicItemId }
        return result
    }
}
