/*
 * Holds the fields shared by every quiz question that Gson reads from JSON, with value equality
 * over id, quizType and the three optional subject items. Each subclass adds its own answer fields
 * and chains to super.equals and super.hashCode, so two equal questions always produce the same
 * hash.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.MenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.standards.StandardItem

abstract class BaseQuestion {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("quizType")
    var quizType: String = ""

    @SerializedName("menuItem")
    var menuItem: MenuItem? = null

    @SerializedName("wineItem")
    var wineItem: AlcoholMenuItem? = null

    @SerializedName("etiquette")
    var etiquette: StandardItem? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Kotlin's == on the nullable items is null-safe, so two questions that both lack a
        // menuItem still match on that field.
        return other is BaseQuestion && id == other.id && quizType == other.quizType && menuItem == other.menuItem && wineItem == other.wineItem && etiquette == other.etiquette
    }

    // Null fields are skipped rather than contributing 0
    override fun hashCode(): Int {
        var result = 17
        // With id "a", an empty quizType and no items, the hash is 31 * 17 + 97 = 624, then 31 *
        // 624 + 0 = 19344.
        result = 31 * result + id.hashCode()
        result = 31 * result + quizType.hashCode()
        menuItem?.let { result = 31 * result + it.hashCode() }
        wineItem?.let { result = 31 * result + it.hashCode() }
        etiquette?.let { result = 31 * result + it.hashCode() }
        return result
    }
}
