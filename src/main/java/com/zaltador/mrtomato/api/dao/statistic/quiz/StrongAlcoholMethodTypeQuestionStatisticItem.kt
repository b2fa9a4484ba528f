/*
 * Gson-mapped quiz statistic that pairs a method type with an alcoholic item id; the defaults let
 * Kotlin emit a no-argument constructor.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

data class StrongAlcoholMethodTypeQuestionStatisticItem(
    @SerializedName("methodType")
    var methodType: Int? = null,
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null
) : BaseQuestionStatisticItem()
