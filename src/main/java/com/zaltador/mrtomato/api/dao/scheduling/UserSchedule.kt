/*
 * Holds one user's schedule, read by Gson from JSON and passed between Android components as a
 * Parcelable, with shifts and availability keyed by integer day.
 */
package com.zaltador.mrtomato.api.dao.scheduling

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityItem
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists and missing JSON keys keep
 * these defaults.
 */
@Parcelize
data class UserSchedule(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("shifts")
    var shiftsByDaysMap: Map<Int, List<ShiftItem>> = mapOf(),
    @SerializedName("availabilities")
    var availabilitiesByDayMap: Map<Int, AvailabilityItem> = mapOf(),
    @SerializedName("role")
    var role: Role? = null
) : Parcelable
