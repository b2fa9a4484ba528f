/*
 * Gson-mapped quiz question asking whether one ingredient belongs to a dish, with isValid as the
 * expected answer; equals and hashCode fold in BaseQuestion state.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.Ingredient

class DishMenuItemContainsIngredientQuestion(
    @SerializedName("ingredient")
    var ingredient: Ingredient?,

    @SerializedName("isValid")
    var isValid: Boolean
) : BaseQuestion() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // super.equals must also pass, so questions that differ only in base fields are unequal.
        if (other !is DishMenuItemContainsIngredientQuestion || !super.equals(other)) return false
        return ingredient == other.ingredient && isValid == other.isValid
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val ingredient = ingredient
        // A missing ingredient leaves the base hash unchanged
        result = if (ingredient != null) result * 31 + ingredient.hashCode() else result
        return result * 31 + isValid.hashCode()
    }
}
