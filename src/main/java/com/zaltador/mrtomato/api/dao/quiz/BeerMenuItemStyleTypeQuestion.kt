/*
 * Models a question that asks for a beer's style, where each choice pairs a BeerStyleType code
 * with a display name. correctBeerStyle holds the code of the right choice, and both it and the
 * variant list join the base equality and hash.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.beer.BeerStyleType

class BeerMenuItemStyleTypeQuestion : BaseQuestion() {
    @SerializedName("beerStyleVariants")
    var beerStyleVariants: List<BeerStyleVariant> = emptyList()

    @SerializedName("correctBeerStyle")
    var correctBeerStyle: Int = BeerStyleType.LAGER

    /**
     * Every parameter has a default, so the data class gets a no-arg constructor that keeps LAGER
     * and an empty name for missing keys. Its generated equals lets list comparison check each
     * variant by position.
     */
    data class BeerStyleVariant(
        @SerializedName("beerStyle") var beerStyle: Int = BeerStyleType.LAGER,
        @SerializedName("name") var name: String = "",
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is BeerMenuItemStyleTypeQuestion && super.equals(other) && beerStyleVariants == other.beerStyleVariants && correctBeerStyle == other.correctBeerStyle
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Gson may leave the list null despite the declared type
        (beerStyleVariants as List<BeerStyleVariant>?)?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + correctBeerStyle
        return result
    }
}
