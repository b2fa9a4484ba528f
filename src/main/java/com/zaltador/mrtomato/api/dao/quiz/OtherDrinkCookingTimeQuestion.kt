/*
 * Gson-mapped drink cooking-time question; the generated data-class equals and hashCode compare
 * only these two properties, not BaseQuestion state.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

data class OtherDrinkCookingTimeQuestion (
        @SerializedName("cookingTimeVariants")
        var cookingTimeVariants: List<Int> = listOf(),

        @SerializedName("correctCookingTime")
        var correctCookingTime: Int = 0
) : BaseQuestion()
