/*
 * Carries a date's timestamp and selection flag through a Parcel. The long is written first, then
 * the flag as 1 or 0, and both are read back in the same order. Any nonzero flag reads back as
 * selected.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable

data class SchedulingDateViewEntity(
    val timeInMillis: Long,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeInMillis)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SchedulingDateViewEntity> {
        override fun createFromParcel(parcel: Parcel): SchedulingDateViewEntity {
            return SchedulingDateViewEntity(
                timeInMillis = parcel.readLong(),
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SchedulingDateViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
