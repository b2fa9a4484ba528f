/*
 * Holds a quiz question's correct alcohol level and its answer options as JSON-mapped fields, and
 * adds both to the base question's equality and hash so questions compare by content.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class WineMenuItemAlcoholLevelQuestion : BaseQuestion() {
    @SerializedName("correctAlcoholLevel")
    var correctAlcoholLevel: Double = 0.0

    @SerializedName("alcoholLevelVariants")
    var alcoholLevelVariants: List<Double> = emptyList()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemAlcoholLevelQuestion && super.equals(other) -> {
                alcoholLevelVariants == other.alcoholLevelVariants && correctAlcoholLevel == other.correctAlcoholLevel
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val alcoholLevelVariants: List<Double>? = this.alcoholLevelVariants
        // A null list adds no term, and each other step multiplies by 31; with base hash 1, list
        // hash 5 and level hash 2, the result is 31*1+5=36, then 31*36+2=1118.
        if (alcoholLevelVariants != null) result = 31 * result + alcoholLevelVariants.hashCode()
        result = 31 * result + correctAlcoholLevel.hashCode()
        return result
    }
}
