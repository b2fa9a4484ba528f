/*
 * Holds one availability period as an id with start and end times stored as Long values. Being
 * Parcelable lets it travel as a Bundle argument or an Intent extra between screens.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.entity

import android.os.Parcel
import android.os.Parcelable

data class AvailabilityPeriodViewEntity(
    var id        : Int,
    var startTime : Long,
    var endTime   : Long,
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes (id, startTime, endTime); changing one order
     * without the other restores wrong values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailabilityPeriodViewEntity> {
        override fun createFromParcel(parcel: Parcel) : AvailabilityPeriodViewEntity {
            return AvailabilityPeriodViewEntity(parcel)
        }

        override fun newArray(size: Int) : Array<AvailabilityPeriodViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
