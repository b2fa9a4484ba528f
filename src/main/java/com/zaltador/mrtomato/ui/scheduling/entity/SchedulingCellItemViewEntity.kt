/*
 * Bundles a scheduling grid cell's optional shift list, optional availability item and
 * availability-state flag, and writes them to and reads them from a Parcel. Each nullable part is
 * preceded by a 1 or 0 marker that tells the reader whether data follows. The write order must
 * match the read order in createFromParcel.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable

data class SchedulingCellItemViewEntity(
    val shiftItems: List<ShiftItemViewEntity>?,
    val availabilityItem: AvailabilityItemViewEntity?,
    var isAvailabilityState: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 marker. An empty non-null list writes 1 and then size 0,
        // so it comes back as an empty list rather than null.
        shiftItems?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        availabilityItem?.apply {
            parcel.writeInt(1)
            // Inside apply, this is the availability item's own writeToParcel, which appends its
            // fields directly after the marker.
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isAvailabilityState) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SchedulingCellItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): SchedulingCellItemViewEntity {
            var shiftItems: MutableList<ShiftItemViewEntity>? = null
            var availabilityItem: AvailabilityItemViewEntity? = null
            // The marker is read before the size, mirroring the write side.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                shiftItems = mutableListOf<ShiftItemViewEntity>().apply {
                    repeat(size) {
                        add(ShiftItemViewEntity.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            if (parcel.readInt() != 0) {
                availabilityItem = AvailabilityItemViewEntity.createFromParcel(parcel)
            }
            return SchedulingCellItemViewEntity(
                shiftItems = shiftItems,
                availabilityItem = availabilityItem,
                isAvailabilityState = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SchedulingCellItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
