/*
 * Wraps the countries list from JSON; an absent countries key keeps the empty default.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol.regions

import com.google.gson.annotations.SerializedName

class AlcoholRegionsData(
    @SerializedName(value = "countries")
    var countries: List<AlcoholCountry> = emptyList()
)
