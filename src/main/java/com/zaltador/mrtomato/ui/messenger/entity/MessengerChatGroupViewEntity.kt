/*
 * Holds one chat group for the messenger screens and lets it be passed through Android's Parcel or
 * converted to and from the MessengerChatGroup data object. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because Parcel reads by position.
 * Each nullable object is preceded by a 1 or 0 flag, and the message list by its size. Mapper
 * copies fields in both directions but never carries lastMessage, unreadCount or query.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup
import com.zaltador.mrtomato.media.MediaObject

data class MessengerChatGroupViewEntity(
    var id: String = "",
    var name: String = "",
    var mediaFile: MediaObject? = null,
    var isPinned: Boolean = false,
    var isGroupChat: Boolean = false,
    var isDefault: Boolean = false,
    var createdByUserId: Int = 0,
    var messages: List<MessengerMessageViewEntity> = listOf(),
    var membersCount: Int = 0,
    val lastMessage: MessengerMessageViewEntity? = null,
    val unreadCount: Int = 0
) : Parcelable {

    /**
     * Declared outside the constructor, so writeToParcel does not write it and it is null in a
     * copy made from a parcel.
     */
    var query: String? = null

    /**
     * The readString()!! calls rely on id and name being non-null Strings when they are written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { MediaObject.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        mutableListOf<MessengerMessageViewEntity>().apply {
            // The count written before the list tells how many messages to read, for example 3
            // reads three in a row.
            repeat(parcel.readInt()) {
                add(MessengerMessageViewEntity.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { MessengerMessageViewEntity.CREATOR.createFromParcel(parcel) },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            // The flag goes first so the reader knows whether object bytes follow.
            if (mediaFile != null) {
                writeInt(1)
                mediaFile!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeInt(if (isPinned) 1 else 0)
            writeInt(if (isGroupChat) 1 else 0)
            writeInt(if (isDefault) 1 else 0)
            writeInt(createdByUserId)
            writeInt(messages.size)
            messages.forEach {
                it.writeToParcel(parcel, 0)
            }
            writeInt(membersCount)
            if (lastMessage != null) {
                writeInt(1)
                lastMessage.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            writeInt(unreadCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serves as the Parcelable CREATOR Android looks up on this class.
     */
    companion object CREATOR : Parcelable.Creator<MessengerChatGroupViewEntity> {
        override fun createFromParcel(parcel: Parcel): MessengerChatGroupViewEntity {
            return MessengerChatGroupViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<MessengerChatGroupViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<MessengerChatGroup, MessengerChatGroupViewEntity> {
        /**
         * lastMessage and unreadCount are left at their defaults of null and 0.
         */
        override fun fromEntity(type: MessengerChatGroup): MessengerChatGroupViewEntity {
            return MessengerChatGroupViewEntity(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let { MediaObject.mapper.fromEntity(it) },
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                messages = type.messages.map { MessengerMessageViewEntity.Mapper().fromEntity(it) },
                membersCount = type.membersCount
            )
        }

        /**
         * The resulting MessengerChatGroup gets no lastMessage, unreadCount or query from this
         * view entity.
         */
        override fun toEntity(type: MessengerChatGroupViewEntity): MessengerChatGroup {
            return MessengerChatGroup(
                id = type.id,
                name = type.name,
                mediaFile = type.mediaFile?.let { MediaObject.mapper.toEntity(it) },
                isPinned = type.isPinned,
                isGroupChat = type.isGroupChat,
                isDefault = type.isDefault,
                createdByUserId = type.createdByUserId,
                messages = type.messages.map { MessengerMessageViewEntity.Mapper().toEntity(it) },
                membersCount = type.membersCount
            )
        }
    }
}
