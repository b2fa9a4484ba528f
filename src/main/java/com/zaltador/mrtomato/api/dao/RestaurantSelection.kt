package com.zaltador.mrtomato.api.dao

import com.google.gson.annotations.SerializedName

/**
 * One restaurant the user may switch to; isSelected marks the one in use.
 */
data class RestaurantSelection(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("address") var address: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("isSelected") var isSelected: Boolean = false
)
