/*
 * Parcels a group together with an optional list of its members. The group is written first. The
 * list then follows as a presence flag (0 for null, 1 otherwise), a count, and each member in
 * turn. createFromParcel mirrors that layout, so a null list comes back as null rather than as an
 * empty list.
 */
package com.zaltador.mrtomato.ui.messenger.entity.bundles

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity

data class MessengerGroupEditBundle(
    val group: MessengerChatGroupViewEntity,
    val members: List<MessengerChatMemberViewEntity>?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessengerGroupEditBundle> {
            override fun createFromParcel(source: Parcel): MessengerGroupEditBundle {
                val group = MessengerChatGroupViewEntity.CREATOR.createFromParcel(source)
                var members: MutableList<MessengerChatMemberViewEntity>? = null

                // A zero flag leaves members null. An empty non-null list is written as 1 then 0
                // and comes back as an empty list.
                if (source.readInt() != 0) {
                  var lenMembers = source.readInt()

                    members = mutableListOf()
                    repeat(lenMembers) {
                        val member =
                            MessengerChatMemberViewEntity.CREATOR.createFromParcel(source)
                        members.add(member)
                    }
                }

                return MessengerGroupEditBundle(group, members)
            }

            override fun newArray(size: Int): Array<MessengerGroupEditBundle?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        group.writeToParcel(dest, 0)

        if(members == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(members.size)
            members.forEach { it.writeToParcel(dest, 0) }
        }
    }
}
