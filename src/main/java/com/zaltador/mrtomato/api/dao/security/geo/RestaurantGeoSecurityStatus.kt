/*
 * A Gson-mapped pair of a restaurant id and an active flag, and neither has a default.
 */
package com.zaltador.mrtomato.api.dao.security.geo

import com.google.gson.annotations.SerializedName

data class RestaurantGeoSecurityStatus(

    @SerializedName("restaurantId")
    var restaurantId: Int,

    @SerializedName("isActive")
    var isActive: Boolean
)
