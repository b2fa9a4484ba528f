/*
 * Statistic for a dish cooking-time question, with the dish id and cooking time added to the base
 * fields and to equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class DishMenuItemCookingTimeQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Идентификатор блюда.
     */
    @SerializedName("menuItemId")
    var menuItemId: Int? = null

    /**
     * Время приготовления.
     */
    @SerializedName("cookingTime")
    var cookingTime: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The other object must be this type, with equal base fields, dish id and cooking time.
        return (other is DishMenuItemCookingTimeQuestionStatisticItem) && super.equals(other)
                && menuItemId == other.menuItemId
                && cookingTime == other.cookingTime
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        menuItemId?.let { menuItemId -> result = 31 * result + menuItemId }
        // With base hash 2, dish id 9 and time 15: 31*2+9=71, then 31*71+15=2216.
        cookingTime?.let { cookingTime -> result = 31 * result + cookingTime }
        return result
    }
}
