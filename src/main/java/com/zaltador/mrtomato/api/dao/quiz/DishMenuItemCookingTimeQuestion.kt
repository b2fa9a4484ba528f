/*
 * Cooking-time quiz question whose offered time variants and correct time are set through mutable
 * properties after construction, for example by Gson. equals and hashCode add both values to
 * BaseQuestion's own.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class DishMenuItemCookingTimeQuestion : BaseQuestion() {
        @SerializedName("cookingTimeVariants")
        var cookingTimeVariants: List<Int> = listOf()

        @SerializedName("correctCookingTime")
        var correctCookingTime: Int = 0

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DishMenuItemCookingTimeQuestion || !super.equals(other)) return false
                return cookingTimeVariants == other.cookingTimeVariants &&
                        correctCookingTime == other.correctCookingTime
        }

        override fun hashCode(): Int {
                var result = super.hashCode()
                // Gson may leave the list null despite the declared type
                val cookingTimeVariants: List<Int>? = cookingTimeVariants
                result = if (cookingTimeVariants != null) result * 31 + cookingTimeVariants.hashCode() else result
                // The Int is added as its own hash: with a base hash of 0 and a list hash h, a
                // time of 15 gives h * 31 + 15.
                return result * 31 + correctCookingTime
        }
}
