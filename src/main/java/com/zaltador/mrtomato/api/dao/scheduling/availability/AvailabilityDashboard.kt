/*
 * Wraps the availability items that Gson reads from the JSON periodDays array.
 */
package com.zaltador.mrtomato.api.dao.scheduling.availability

import com.google.gson.annotations.SerializedName

data class AvailabilityDashboard (
        @SerializedName("periodDays")
        val availabilityItems: List<AvailabilityItem>
)
