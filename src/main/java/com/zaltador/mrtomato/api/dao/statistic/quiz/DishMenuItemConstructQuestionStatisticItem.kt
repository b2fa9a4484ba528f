/*
 * Statistic for a question about building a dish: the dish id and the ingredient ids the answer
 * holds, added to the base fields.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class DishMenuItemConstructQuestionStatisticItem : BaseQuestionStatisticItem() {

    /**
     * Идентификатор блюда.
     */
    @SerializedName("menuItemId")
    var menuItemId: Int? = null

    /**
     * Идентификаторы продуктов.
     */
    @SerializedName("ingredientIds")
    var ingredientIds: List<Int> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Ingredient lists are equal only with the same elements in the same order.
        return (other is DishMenuItemConstructQuestionStatisticItem) && super.equals(other)
                && menuItemId == other.menuItemId
                && ingredientIds == other.ingredientIds
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        menuItemId?.let { menuItemId -> result = 31 * result + menuItemId }
        // The list property is not nullable, so this step always runs: with base hash 3 and a null
        // dish id, the result is 31*3 plus the list's hash.
        ingredientIds?.let { ingredientIds -> result = 31 * result + ingredientIds.hashCode() }
        return result
    }
}
