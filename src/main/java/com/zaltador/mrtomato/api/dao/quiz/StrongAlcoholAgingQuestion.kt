/*
 * A Gson-mapped question offering aging choices in agingVariants, with correctAging as the
 * expected answer.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

data class StrongAlcoholAgingQuestion(
    @SerializedName("agingVariants")
    var agingVariants: List<Int> = listOf(),

    @SerializedName("correctAging")
    var correctAging: Int = 0
) : BaseQuestion()
