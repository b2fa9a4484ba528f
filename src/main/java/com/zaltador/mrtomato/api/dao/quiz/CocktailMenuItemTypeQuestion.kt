/*
 * Models a question that asks for a cocktail's type, with each choice pairing a CocktailType code
 * and a display name. correctCocktailType holds the right code and defaults to LONG, and the list
 * and the code both extend the base equality and hash.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType

class CocktailMenuItemTypeQuestion : BaseQuestion() {
    @SerializedName("cocktailTypeVariants")
    var cocktailTypeVariants: List<CocktailTypeVariant> = emptyList()

    @SerializedName("correctCocktailType")
    var correctCocktailType: Int = CocktailType.LONG

    /**
     * All parameters have defaults, so a no-arg constructor exists. The generated equals and
     * hashCode let the list comparison in equals check each variant by position.
     */
    data class CocktailTypeVariant(
        @SerializedName("cocktailType") var cocktailType: Int = CocktailType.LONG,
        @SerializedName("name") var name: String = "",
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is CocktailMenuItemTypeQuestion && super.equals(other) && cocktailTypeVariants == other.cocktailTypeVariants && correctCocktailType == other.correctCocktailType
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Gson may leave the list null despite the declared type
        (cocktailTypeVariants as List<CocktailTypeVariant>?)?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + correctCocktailType
        return result
    }
}
