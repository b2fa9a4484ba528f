/*
 * Gson model holding only a list of restaurant ids, serialized under the key restaurantIds.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

class DashboardRestaurantsOutputModel(
    @SerializedName("restaurantIds")
    val restaurantIds: List<Int>
)
