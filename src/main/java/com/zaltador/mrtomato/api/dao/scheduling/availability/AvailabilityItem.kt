/*
 * One user's availability for one day, read by Gson and Parcelable, with its time periods.
 */
package com.zaltador.mrtomato.api.dao.scheduling.availability

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * availabilityType should hold an IntAvailabilityType constant, but that annotation is checked by
 * lint only, so Gson accepts any integer.
 */
@Parcelize
data class AvailabilityItem (
    @SerializedName("dayOfWeekUtcMs")
    val dateUtcMs: Long,
    @SerializedName("availabilityType")
    @IntAvailabilityType
    val availabilityType: Int,
    @SerializedName("availabilityPeriods")
    val availabilityPeriods: List<AvailabilityPeriod>,
    @SerializedName("userId")
    val userId: Int
) : Parcelable
