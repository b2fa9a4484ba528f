/*
 * Pairs two UserActivity lists that Gson reads from the JSON keys active and notActive.
 */
package com.zaltador.mrtomato.api.dao.dashboard

import com.google.gson.annotations.SerializedName

data class TopUsers(
    @SerializedName(value = "active") val active: List<UserActivity>,
    @SerializedName(value = "notActive") val notActive: List<UserActivity>
)
