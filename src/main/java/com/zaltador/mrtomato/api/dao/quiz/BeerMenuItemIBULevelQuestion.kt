/*
 * Models a question that asks for a beer's IBU level, with the offered choices in ibuVariants and
 * the right value in correctBeerIbu. Both fields are compared on top of the base fields.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class BeerMenuItemIBULevelQuestion : BaseQuestion() {
    @SerializedName("ibuVariants")
    var ibuVariants: List<Int> = emptyList()

    @SerializedName("correctBeerIbu")
    var correctBeerIbu: Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is BeerMenuItemIBULevelQuestion && super.equals(other) && ibuVariants == other.ibuVariants && correctBeerIbu == other.correctBeerIbu
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Gson may leave the list null despite the declared type
        (ibuVariants as List<Int>?)?.let { result = 31 * result + it.hashCode() }
        // correctBeerIbu is added as its plain Int value, so even 0 shifts the running hash by one
        // factor of 31.
        result = 31 * result + correctBeerIbu
        return result
    }
}
