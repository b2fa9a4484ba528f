/*
 * Statistic for a drink cooking-time question, with cooking time and alcoholic item id added to
 * the base fields.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its generated equals and hashCode use only these two constructor properties.
 */
data class OtherDrinkCookingTimeQuestionStatisticItem(

	/**
	 * Время приготовления.
	 */
    @SerializedName("cookingTime")
    var cookingTime: Int? = null,

    /**
     * Идентификатор сущности алкоголя.
     */
    @SerializedName("alcoholicItemId")
    var alcoholicItemId: Int? = null
) : BaseQuestionStatisticItem()
