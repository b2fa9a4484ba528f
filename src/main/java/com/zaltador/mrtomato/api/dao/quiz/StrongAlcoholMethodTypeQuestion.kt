/*
 * A Gson-mapped question whose choices are MethodVariant pairs of a number and a name, with
 * correctMethod as the expected Int answer.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

data class StrongAlcoholMethodTypeQuestion(
    @SerializedName("methodVariants")
    var methodVariants: List<MethodVariant> = emptyList(),

    @SerializedName("correctMethod")
    var correctMethod: Int = 0
) : BaseQuestion() {
    /**
     * The JSON key "method" fills methodType.
     */
    data class MethodVariant(
        @SerializedName("method")
        var methodType: Int,

        @SerializedName("name")
        var name: String
    )
}
