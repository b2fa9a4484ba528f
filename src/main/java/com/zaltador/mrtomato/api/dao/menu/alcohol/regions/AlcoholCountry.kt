/*
 * Holds one country parsed by Gson: its id, a nullable name and a nullable list of regions.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.regions

import com.google.gson.annotations.SerializedName

class AlcoholCountry(
    @SerializedName(value = "id")
    var id: Int = 0,

    @SerializedName(value = "name")
    val name: String?,

    @SerializedName(value = "regions")
    val regions: List<AlcoholCountryRegion>?,
)
