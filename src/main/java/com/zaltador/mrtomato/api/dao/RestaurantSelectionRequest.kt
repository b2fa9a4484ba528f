/*
 * Request body that Gson serializes to a single restaurantId field.
 */
package com.zaltador.mrtomato.api.dao

import com.google.gson.annotations.SerializedName

data class RestaurantSelectionRequest(
        @SerializedName("restaurantId") val restaurantId: Int
)
