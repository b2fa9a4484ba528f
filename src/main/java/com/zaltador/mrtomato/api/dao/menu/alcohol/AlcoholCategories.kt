/*
 * Gson wrapper for the items array of full wine categories, empty by default.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName

data class AlcoholCategories (
    @SerializedName("items")
    var items: List<WineCategoryFull> = listOf()
)
