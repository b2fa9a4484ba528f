/*
 * Models a yes/no question about whether a wine contains one ingredient, extending the base
 * question's equality and hash with the ingredient and its validity flag.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.Ingredient

class WineMenuItemContainsIngredientQuestion(
    @SerializedName("ingredient") var ingredient: Ingredient?,
    @SerializedName("isValid") var isValid: Boolean
) : BaseQuestion() {
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemContainsIngredientQuestion && super.equals(other) -> {
                ingredient == other.ingredient && isValid == other.isValid
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val ingredient = this.ingredient
        // A null ingredient skips its term; with base hash 0, no ingredient and isValid true, the
        // result is Boolean's hash 1231.
        if (ingredient != null) result = 31 * result + ingredient.hashCode()
        result = 31 * result + isValid.hashCode()
        return result
    }
}
