/*
 * Gson-mapped quiz statistic that pairs an aging value with an alcoholic item id; the defaults let
 * Kotlin emit a no-argument constructor.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

data class StrongAlcoholAgingQuestionStatisticItem(
    @SerializedName("alcoholAging")
    var alcoholAging: Int? = null,
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null

) : BaseQuestionStatisticItem()
