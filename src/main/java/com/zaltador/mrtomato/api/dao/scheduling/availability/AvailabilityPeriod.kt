/*
 * One availability time span, with start and end in milliseconds, read by Gson and Parcelable.
 */
package com.zaltador.mrtomato.api.dao.scheduling.availability

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AvailabilityPeriod(
    @SerializedName("startTimeMs")
    val startTimeMs: Long,
    @SerializedName("endTimeMs")
    val endTimeMs: Long
) : Parcelable
