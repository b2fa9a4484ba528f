/*
 * Holds a question where the correct ingredients are picked from a pool: the full ingredient list
 * and the correct ids, both folded into the base question's equality and hash.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.Ingredient

class WineMenuItemConstructFromIngredientsQuestion : BaseQuestion() {
    @SerializedName("allIngredients")
    val allIngredients: List<Ingredient> = emptyList()

    @SerializedName("correctIngredientIds")
    val correctIngredientIds: List<Int> = emptyList()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemConstructFromIngredientsQuestion && super.equals(other) -> {
                // Both lists compare element by element in order, using Ingredient's own equals,
                // so ids [1, 2] and [2, 1] are unequal.
                allIngredients == other.allIngredients && correctIngredientIds == other.correctIngredientIds
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + allIngredients.hashCode()
        result = 31 * result + correctIngredientIds.hashCode()
        return result
    }
}
