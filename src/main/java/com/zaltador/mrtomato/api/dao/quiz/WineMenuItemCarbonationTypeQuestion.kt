/*
 * Models a question about which carbonation type a wine has, pairing the correct type code with
 * named options. Equality and hash extend the base question's with both fields, and options
 * compare by content because they form a data class.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType

class WineMenuItemCarbonationTypeQuestion : BaseQuestion() {
    /**
     * The JSON key is correctCarbonatedType, not the property name, and the value defaults to
     * WineCarbonationType.UNKNOWN.
     */
    @SerializedName("correctCarbonatedType")
    var correctCarbonationType: Int = WineCarbonationType.UNKNOWN

    @SerializedName("carbonatedTypeVariants")
    var carbonationTypeVariants: List<CarbonationTypeVariant> = emptyList()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemCarbonationTypeQuestion && super.equals(other) -> {
                carbonationTypeVariants == other.carbonationTypeVariants && correctCarbonationType == other.correctCarbonationType
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val carbonationTypeVariants: List<CarbonationTypeVariant>? = this.carbonationTypeVariants
        // List equality and hash depend on order, so the same options in another order give
        // unequal questions.
        if (carbonationTypeVariants != null) result = 31 * result + carbonationTypeVariants.hashCode()
        result = 31 * result + correctCarbonationType
        return result
    }

    /**
     * Each option defaults to STILL with an empty name.
     */
    data class CarbonationTypeVariant(
        @SerializedName("carbonatedType") var carbonationType: Int = WineCarbonationType.STILL,
        @SerializedName("name") var name: String = ""
    )
}
