package com.zaltador.mrtomato.api.dao.menu.alcohol.regions

import com.google.gson.annotations.SerializedName

/**
 * A wine region inside an AlcoholCountry.
 */
class AlcoholCountryRegion(
    @SerializedName(value = "id")
    var id: Int = 0,

    @SerializedName(value = "name")
    val name: String,
)
