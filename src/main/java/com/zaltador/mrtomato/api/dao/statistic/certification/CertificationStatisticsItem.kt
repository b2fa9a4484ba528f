/*
 * Holds certification-level statistics with an optional list of per-category items, parsed by Gson
 * and parcelled for Android. writeToParcel and the Parcel constructor share one layout: four
 * scalar fields, an int flag for whether the list exists, then its size and each category item
 * written inline by that item's own writeToParcel.
 */
package com.zaltador.mrtomato.api.dao.statistic.certification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CertificationStatisticsItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("totalAnswers") val totalAnswers: Int,
    @SerializedName("correctPercentage") val correctPercentage: Float,
    @SerializedName("statItemCategories") val statItemCategories: List<CertificationCategoryStatisticItem>?
) : Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
        // presence flag, then size and items
        if (parcel.readInt() != 0) {
            // Example: a list of two categories is written as 1, 2, then two item records; the
            // flag 1 leads here, the size 2 presizes the ArrayList, and repeat reads both records
            // in order.
            val size = parcel.readInt()
            ArrayList<CertificationCategoryStatisticItem>(size).apply {
                repeat(size) {
                    add(CertificationCategoryStatisticItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            // Flag 0 restores null, while an empty list is written as 1 then 0 and comes back as
            // an empty list, so null and empty stay distinct.
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(totalAnswers)
        parcel.writeFloat(correctPercentage)
        if (statItemCategories != null) {
            parcel.writeInt(1)
            parcel.writeInt(statItemCategories.size)
            statItemCategories.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertificationStatisticsItem> {
        override fun createFromParcel(parcel: Parcel): CertificationStatisticsItem {
            return CertificationStatisticsItem(parcel)
        }

        override fun newArray(size: Int): Array<CertificationStatisticsItem?> {
            return arrayOfNulls(size)
        }
    }
}
