/*
 * Lets a chat member with removal and selection flags travel through a Parcel. writeToParcel
 * writes the member and then four flags as ints, and CREATOR rebuilds the object by reading them
 * back in that same order, so both sides must change together.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable

data class ParticipantViewEntity(
    val chatMember: MessengerChatMemberViewEntity,
    val isRemovable: Boolean = false,
    var isSelected: Boolean = false,
    val isSelectionEnabled: Boolean = false,
    val isSelectionAvailable: Boolean = false,
):
    Parcelable {
    companion object CREATOR : Parcelable.Creator<ParticipantViewEntity> {
        override fun createFromParcel(parcel: Parcel): ParticipantViewEntity {
            // Reads by position: the member, then isRemovable, isSelected, isSelectionEnabled and
            // isSelectionAvailable, where any non-zero int counts as true.
            return ParticipantViewEntity(
                MessengerChatMemberViewEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ParticipantViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        chatMember.writeToParcel(dest, 0)
        // Each boolean is stored as a 1 or 0 int.
        dest.writeInt(if(isRemovable) 1 else 0)
        dest.writeInt(if(isSelected) 1 else 0)
        dest.writeInt(if(isSelectionEnabled) 1 else 0)
        dest.writeInt(if(isSelectionAvailable) 1 else 0)
    }


}
