/*
 * Gson model that splits daily specials into active and historical lists, either of which stays
 * null when absent.
 */
package com.zaltador.mrtomato.api.dao.daily_specials

import com.google.gson.annotations.SerializedName

data class DailySpecials (
    @SerializedName("activeDailySpecials")
    var activeDailySpecials: List<DailySpecial>? = null,
    @SerializedName("historicalDailySpecials")
    var historicalDailySpecials: List<DailySpecial>? = null
)
