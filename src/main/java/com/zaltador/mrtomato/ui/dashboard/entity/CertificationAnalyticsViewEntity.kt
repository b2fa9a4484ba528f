/*
 * Parcelable view model holding certification counts, access flags, a list of
 * CombinedChartSingleValue points and an optional HardestItem, so Android can flatten and rebuild
 * it. writeToParcel and the Parcel constructor handle the same fields in the same order, and each
 * CREATOR companion rebuilds its class from a Parcel.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

import android.os.Parcel
import android.os.Parcelable

data class CertificationAnalyticsViewEntity(
    val amount: Int,
    val todays: Int,
    val isReadable: Boolean = false,
    val isWritable: Boolean = false,
    val isCertificationStatisticsAccessible: Boolean = false,
    val data: List<CombinedChartSingleValue>,
    val hardestItem: HardestItem? = null,
    val hardestItemState: Int,
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any nonzero Int reads back
     * as true. Reordering either side shifts and corrupts every later field.
     */
    constructor(parcel: Parcel) : this(
        amount = parcel.readInt(),
        todays = parcel.readInt(),
        isReadable = parcel.readInt() != 0,
        isWritable = parcel.readInt() != 0,
        isCertificationStatisticsAccessible =parcel.readInt() != 0,
        data = arrayListOf<CombinedChartSingleValue>().apply {
            // The list is stored as a count followed by that many entries, for example 3 and then
            // three CombinedChartSingleValue records. A count of 0 yields an empty list.
            val size = parcel.readInt()
            for(i in 0 until size) {
                add(CombinedChartSingleValue.CREATOR.createFromParcel(parcel))
            }
        },
        hardestItem = if(parcel.readInt() != 0) HardestItem.CREATOR.createFromParcel(parcel) else null,
        hardestItemState = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(amount)
        writeInt(todays)
        writeInt(if(isReadable) 1 else 0)
        writeInt(if(isWritable) 1 else 0)
        writeInt(if(isCertificationStatisticsAccessible) 1 else 0)
        writeInt(data.size)
        data.forEach { it.writeToParcel(parcel, 0) }
        // A 1 or 0 marker comes before the optional HardestItem so the reader knows whether nested
        // fields follow. A null item writes only the 0.
        if(hardestItem != null) {
            writeInt(1)
            hardestItem.writeToParcel(parcel, 0)
        } else writeInt(0)
        writeInt(hardestItemState)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CertificationAnalyticsViewEntity> {
        override fun createFromParcel(parcel: Parcel): CertificationAnalyticsViewEntity {
            return CertificationAnalyticsViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<CertificationAnalyticsViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    data class HardestItem(
        val id: Int,
        val name: String?,
        val isReadable: Boolean = false,
    ) : Parcelable {

        /**
         * The name is written with writeString and read with readString, so a null name comes back
         * as null.
         */
        constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            name = parcel.readString(),
            isReadable = parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(id)
            writeString(name)
            writeInt(if(isReadable) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HardestItem> {
            override fun createFromParcel(parcel: Parcel): HardestItem {
                return HardestItem(parcel)
            }

            override fun newArray(size: Int): Array<HardestItem?> {
                return arrayOfNulls(size)
            }
        }


    }

}
