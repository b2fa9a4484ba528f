/*
 * Wraps a user with two flags for the scheduling screen, and parcels them as the user's own parcel
 * data followed by one int per flag.
 */
package com.zaltador.mrtomato.ui.scheduling.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.common.entity.UserSimpleViewEntity

data class SchedulingUserViewEntity(
    val user: UserSimpleViewEntity,
    val isCurrent: Boolean,
    var isSelected: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SchedulingUserViewEntity> {
        override fun createFromParcel(parcel: Parcel): SchedulingUserViewEntity {
            // Reads in the same order that writeToParcel writes: the user first, then isCurrent,
            // then isSelected. Any nonzero int counts as true.
            return SchedulingUserViewEntity(
                UserSimpleViewEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SchedulingUserViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        user.writeToParcel(parcel, 0)
        parcel.writeInt(if (isCurrent) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
