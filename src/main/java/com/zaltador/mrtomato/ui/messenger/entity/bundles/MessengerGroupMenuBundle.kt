/*
 * Parcels a group together with three enable flags for edit, delete and pin. The group is written
 * first and each flag follows as a 1 or 0 int, and createFromParcel reads them back in the same
 * order.
 */
package com.zaltador.mrtomato.ui.messenger.entity.bundles

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity

data class MessengerGroupMenuBundle(
    val messengerGroup: MessengerChatGroupViewEntity,
    val isEditEnabled: Boolean,
    val isDeleteEnabled: Boolean,
    val isPinEnabled: Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<MessengerGroupMenuBundle> {
        override fun createFromParcel(parcel: Parcel): MessengerGroupMenuBundle {
            // Reads by position: the group, then isEditEnabled, isDeleteEnabled and isPinEnabled,
            // where a non-zero int means true. Swapping two flag writes would silently swap these
            // permissions.
            return MessengerGroupMenuBundle(MessengerChatGroupViewEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MessengerGroupMenuBundle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flags passed to the nested write are fixed at 0 rather than forwarded.
        messengerGroup.writeToParcel(dest, 0)
        dest.writeInt(if(isEditEnabled) 1 else 0)
        dest.writeInt(if(isDeleteEnabled) 1 else 0)
        dest.writeInt(if(isPinEnabled) 1 else 0)
    }
}
