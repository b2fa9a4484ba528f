/*
 * Statistic for a beer-gravity question, with the gravity value and alcoholic item id added to the
 * base fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class BeerGravityQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Гравитационная плотность пива.
     */
    @SerializedName("beerGravity")
    var beerGravity: Int? = null

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal only when the other object is this same type, the base fields match and both
        // nullable fields are equal, with null equal only to null.
        return (other is BeerGravityQuestionStatisticItem) && super.equals(other)
                && beerGravity == other.beerGravity
                && alcoholicItemId == other.alcoholicItemId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null field is skipped, not folded in: with a base hash of 7 and gravity 12, the result
        // is 31*7+12=229.
        beerGravity?.let { beerGravity -> result = 31 * result + beerGravity }
        alcoholicItemId?.let { alcoholicItemId -> result = 31 * result + alcoholicItemId }
        return result
    }
}
