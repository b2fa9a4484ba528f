/*
 * Gson-mapped quiz question holding the full ingredient list and the ids of the correct ones;
 * equals and hashCode combine the BaseQuestion parts with both lists.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.Ingredient

data class DishMenuItemConstructFromIngredientsQuestion(
    @SerializedName("allIngredients")
    var allIngredients: List<Ingredient>,

    @SerializedName("correctIngredientIds")
    var correctIngredientIds: List<Int>
) : BaseQuestion() {

    // Equality also takes the base question's state into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DishMenuItemConstructFromIngredientsQuestion || !super.equals(other)) return false
        return allIngredients == other.allIngredients &&
                correctIngredientIds == other.correctIngredientIds
    }

    override fun hashCode(): Int {
        // Lists hash by content and order, so the same ingredients listed in another order give a
        // different hash.
        return (super.hashCode() * 31 + allIngredients.hashCode()) * 31 + correctIngredientIds.hashCode()
    }
}
