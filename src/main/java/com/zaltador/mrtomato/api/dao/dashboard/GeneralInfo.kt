/*
 * Holds a set of counts that Gson reads from a JSON object, one nullable Int per key given by
 * @SerializedName.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so Kotlin also emits a no-argument constructor; a key missing
 * from the JSON leaves its field null, not 0, and callers must handle that.
 */
data class GeneralInfo(
    @SerializedName(value = "customNews") val customNews: Int? = null,
    @SerializedName(value = "employees") val employees: Int? = null,
    @SerializedName(value = "menuCategories") val menuCategories: Int? = null,
    @SerializedName(value = "menuItems") val menuItems: Int? = null,
    @SerializedName(value = "questionCategories") val questionCategories: Int? = null,
    @SerializedName(value = "questions") val questions: Int? = null,
    @SerializedName(value = "restaurants") val restaurants: Int? = null,
    @SerializedName(value = "roles") val roles: Int? = null,
    @SerializedName(value = "scheduledShifts") val scheduledShifts: Int? = null,
    @SerializedName(value = "specialOffers") val specialOffers: Int? = null,
    @SerializedName(value = "standardCategories") val standardCategories: Int? = null,
    @SerializedName(value = "standards") val standards: Int? = null,
    @SerializedName(value = "wineCategories") val wineCategories: Int? = null,
    @SerializedName(value = "wines") val wines: Int? = null
)
