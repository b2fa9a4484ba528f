/*
 * Holds a chat group's details for the UI and converts them to and from the common
 * MessengerChatGroupDetails model through the nested Mapper. The Mapper hands nested media,
 * messages and members to their own mappers. The object can also be written to a Parcel and
 * rebuilt from one. writeToParcel and the CREATOR walk the same fields in the same order, so any
 * field added to one must be added to the other at the same position.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroupDetails
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatMember
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.media.MediaObject

/**
 * The defaults allow an empty instance; systemAccessLevel starts at the Restaurant access level
 * from Permissions.
 */
data class MessengerChatGroupDetailsViewEntity(
    val id: String = "",
    val name : String = "",
    val mediaFile: MediaObject? = null,
    val isPinned: Boolean = false,
    val isGroupChat : Boolean = false,
    val isDefault : Boolean = false,
    val createdByUserId : Int = 0,
    val messages : List<MessengerMessageViewEntity> = emptyList(),
    val members : List<MessengerChatMemberViewEntity> = emptyList(),
    val systemAccessLevel : Int = Permissions.SystemAccessLevelType.Restaurant
) : Parcelable
{
    // Neither direction copies systemAccessLevel, so fromEntity always leaves it at its default.
    class Mapper() : BaseEntityMapper<MessengerChatGroupDetails, MessengerChatGroupDetailsViewEntity>
    {
        override fun toEntity(type: MessengerChatGroupDetailsViewEntity): MessengerChatGroupDetails
        {
            // A new element mapper is built for each message and member, and each list is copied
            // into a fresh mutable list.
            return MessengerChatGroupDetails(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let {
                    MediaObject.mapper.toEntity(it)
                },
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                messages = type.messages.mapTo(mutableListOf<MessengerMessage>()) { MessengerMessageViewEntity.Mapper().toEntity(it) },
                members = type.members.mapTo(mutableListOf<MessengerChatMember>()) { MessengerChatMemberViewEntity.ChatMemberMapper().toEntity(it) },
            )
        }

        override fun fromEntity(type: MessengerChatGroupDetails): MessengerChatGroupDetailsViewEntity
        {
            return MessengerChatGroupDetailsViewEntity(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let {
                    MediaObject.mapper.fromEntity(it)
                },
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                messages = type.messages.mapTo(mutableListOf<MessengerMessageViewEntity>()) { MessengerMessageViewEntity.Mapper().fromEntity(it) },
                members = type.members.mapTo(mutableListOf<MessengerChatMemberViewEntity>()) {MessengerChatMemberViewEntity.ChatMemberMapper().fromEntity(it)},
            )
        }
    }

    // Field order here is the wire layout that createFromParcel reads back, and nothing marks the
    // fields apart.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(id)
        parcel.writeString(name)
        // A 1 or 0 flag comes first so the reader knows whether a MediaObject follows or the next
        // value is isPinned.
        if(mediaFile != null)
        {
            parcel.writeInt(1)
            mediaFile.writeToParcel(parcel, 0)
        }
        else parcel.writeInt(0)
        // Booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if(isPinned) 1 else 0)
        parcel.writeInt(if(isGroupChat) 1 else 0)
        parcel.writeInt(if(isDefault) 1 else 0)
        parcel.writeInt(createdByUserId)
        // Each list is written as its size followed by that many records; two messages give 2 and
        // then two message records, which the reader needs in order to know where the members
        // start.
        parcel.writeInt(messages.size)
        messages.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(members.size)
        members.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Written last, so it must also be read last.
        parcel.writeInt(systemAccessLevel)
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessengerChatGroupDetailsViewEntity> {
            override fun createFromParcel(parcel: Parcel) : MessengerChatGroupDetailsViewEntity
            {
                // writeToParcel always writes id and name from non-null properties, so !! throws
                // only when the parcel does not follow this layout.
                val id = parcel.readString()!!
                val name = parcel.readString()!!

                val mediaFile : MediaObject?
                if(parcel.readInt() != 0)
                    mediaFile = MediaObject.CREATOR.createFromParcel(parcel)
                else mediaFile = null

                // Any nonzero int reads as true.
                val isPinned = parcel.readInt() != 0
                val isGroupChat = parcel.readInt() != 0
                val isDefault = parcel.readInt() != 0
                val createdByUserId = parcel.readInt()
                // This count sets how many message records repeat reads before the member count.
                val count = parcel.readInt()
                val messages: MutableList<MessengerMessageViewEntity> = mutableListOf()
                repeat(count) {
                    messages.add(MessengerMessageViewEntity.CREATOR.createFromParcel(parcel))
                }
                val membersCount = parcel.readInt()
                val members: MutableList<MessengerChatMemberViewEntity> = mutableListOf()
                repeat(membersCount) {
                    members.add(MessengerChatMemberViewEntity.CREATOR.createFromParcel(parcel))
                }
                val systemAccessLevel = parcel.readInt()
                // Arguments are positional and follow the constructor's declaration order.
                return MessengerChatGroupDetailsViewEntity(id, name, mediaFile, isPinned, isGroupChat, isDefault, createdByUserId, messages, members, systemAccessLevel)
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<MessengerChatGroupDetailsViewEntity>(size)
        }
    }
}
