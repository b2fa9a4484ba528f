/*
 * Packs a group's id, its name and a list of member ids into a Parcel and reads them back, with
 * the list written as a length followed by its ints.
 */
package com.zaltador.mrtomato.ui.messenger.entity.bundles

import android.os.Parcel
import android.os.Parcelable

data class MessengerGroupChangeMembersBundle(
    val groupId: String,
    val groupName: String,
    val membersIds: List<Int>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<MessengerGroupChangeMembersBundle> {
        override fun createFromParcel(parcel: Parcel): MessengerGroupChangeMembersBundle {
            // Both strings are required, so a null read throws a NullPointerException through !!.
            val groupId = parcel.readString()!!
            val groupName = parcel.readString()!!
            val list = mutableListOf<Int>()
            // The leading int is the element count, so the members [3, 7] arrive as 2, 3, 7.
            repeat(parcel.readInt()) {
                list.add(parcel.readInt())
            }

            return MessengerGroupChangeMembersBundle(groupId, groupName, list)
        }

        override fun newArray(size: Int): Array<MessengerGroupChangeMembersBundle?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(groupName)
        // The count goes first so the reader knows how many ints follow.
        dest.writeInt(membersIds.size)
        membersIds.forEach { dest.writeInt(it) }
    }
}
