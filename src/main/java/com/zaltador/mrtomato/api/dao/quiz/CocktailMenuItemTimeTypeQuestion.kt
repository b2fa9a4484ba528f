/*
 * Models a question that asks when a cocktail is served, with each choice pairing a
 * CocktailTimeType code and a display name. correctTimeType names the right code and defaults to
 * ANY_TIME, and both fields are compared alongside the base fields.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailTimeType

class CocktailMenuItemTimeTypeQuestion : BaseQuestion() {
    @SerializedName("cocktailTimeTypeVariants")
    var cocktailTimeTypeVariants: List<CocktailTimeTypeVariant> = emptyList()

    @SerializedName("correctTimeType")
    var correctTimeType: Int = CocktailTimeType.ANY_TIME

    /**
     * Defaults on every parameter give the data class a no-arg constructor. List equality compares
     * these variants element by element in order, so the same choices in a different order do not
     * match.
     */
    data class CocktailTimeTypeVariant(
        @SerializedName("cocktailTimeType") var cocktailTimeType: Int = CocktailTimeType.ANY_TIME,
        @SerializedName("name") var name: String = "",
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is CocktailMenuItemTimeTypeQuestion && super.equals(other) && cocktailTimeTypeVariants == other.cocktailTimeTypeVariants && correctTimeType == other.correctTimeType
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Gson may leave the list null despite the declared type
        (cocktailTimeTypeVariants as List<CocktailTimeTypeVariant>?)?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + correctTimeType
        return result
    }
}
