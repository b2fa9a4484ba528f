/*
 * Id and name of a restaurant a daily special is linked to, as Gson maps it.
 */
package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName

data class DailySpecialRestaurant(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null
)
