/*
 * Holds the Checklist list that Gson maps from the "items" field, empty by default.
 */
package com.zaltador.mrtomato.api.dao.checklist

import com.google.gson.annotations.SerializedName

data class Checklists(
    @SerializedName("items")
    var items: List<Checklist> = listOf()
)
