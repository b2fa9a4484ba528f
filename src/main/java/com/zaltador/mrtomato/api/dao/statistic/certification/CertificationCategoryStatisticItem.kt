/*
 * Holds one category's certification answer statistics, filled by Gson from the JSON keys in the
 * annotations and passed between Android components as a Parcelable. The Parcel constructor reads
 * fields in the exact order writeToParcel writes them (id, name, totalAnswers, correctPercentage,
 * categoryType). CertificationStatisticsItem uses CREATOR to read these items from inside its own
 * parcel.
 */
package com.zaltador.mrtomato.api.dao.statistic.certification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CertificationCategoryStatisticItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("totalAnswers") val totalAnswers: Int,
    @SerializedName("correctPercentage") val correctPercentage: Float,
    @SerializedName("categoryType") val categoryType: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeString accepts a null name, and readString in the constructor returns it as null.
        parcel.writeString(name)
        parcel.writeInt(totalAnswers)
        parcel.writeFloat(correctPercentage)
        parcel.writeInt(categoryType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertificationCategoryStatisticItem> {
        override fun createFromParcel(parcel: Parcel): CertificationCategoryStatisticItem {
            return CertificationCategoryStatisticItem(parcel)
        }

        override fun newArray(size: Int): Array<CertificationCategoryStatisticItem?> {
            return arrayOfNulls(size)
        }
    }
}
