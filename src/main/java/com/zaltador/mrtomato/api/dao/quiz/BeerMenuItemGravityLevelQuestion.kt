/*
 * Models a question that asks for a beer's gravity, with the offered choices in gravityVariants
 * and the right value in correctGravity. Both fields take part in equality together with the base
 * fields.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName

class BeerMenuItemGravityLevelQuestion : BaseQuestion() {
    @SerializedName("gravityVariants")
    var gravityVariants: List<Int> = emptyList()

    @SerializedName("correctGravity")
    var correctGravity: Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is BeerMenuItemGravityLevelQuestion && super.equals(other) && gravityVariants == other.gravityVariants && correctGravity == other.correctGravity
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Gson may leave the list null despite the declared type
        (gravityVariants as List<Int>?)?.let { result = 31 * result + it.hashCode() }
        // correctGravity is folded in as its raw Int value, so a default of 0 still multiplies the
        // running hash by 31.
        result = 31 * result + correctGravity
        return result
    }
}
