/*
 * Wraps a list of contacts under the JSON key items, empty by default.
 */
package com.zaltador.mrtomato.api.dao.messenger

import com.google.gson.annotations.SerializedName

data class MessengerContactsRest(
    @SerializedName("items")
    var items : List<MessengerContactRest> = listOf()
)
