/*
 * Gson wrapper for the "items" array of alcohol menu entries, defaulting to an empty list.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import com.google.gson.annotations.SerializedName

data class AlcoholMenuItems(
    @SerializedName("items")
    var items: List<AlcoholMenuItem> = listOf()
)
