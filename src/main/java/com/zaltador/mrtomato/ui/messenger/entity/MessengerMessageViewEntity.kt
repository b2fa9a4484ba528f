/*
 * Represents one chat message for the UI, including its sender and optional attached files, and
 * converts it to and from the MessengerMessage model and an Android Parcel. The Mapper hands the
 * sender to MessengerChatMemberViewEntity.ChatMemberMapper and each file to
 * MessengerMessageFileViewEntity.Mapper, building new nested objects in each direction. Parceling
 * nests the same way: the sender and each file write their own fields inline into the same parcel
 * and are read back through their own CREATOR. Every nested format's field order must therefore
 * stay in step with the readers here.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage

data class MessengerMessageViewEntity(
    var id: String,
    var identifier: String? = null,
    var type: Int = MessengerMessage.Type.UserMessage,
    var chatId: String,
    var text: String? = null,
    var isRead: Boolean = false,
    var timestamp: Long = 0,
    var sender: MessengerChatMemberViewEntity,
    val isEdited: Boolean = false,
    val isDeleted: Boolean = false,
    val files: List<MessengerMessageFileViewEntity>? = null,
    val state: Int = MessengerMessage.State.DEFAULT,
) : Parcelable {

    /**
     * A new file Mapper is built for each list element. A null files list stays null and an empty
     * list stays empty.
     */
    class Mapper : BaseEntityMapper<MessengerMessage, MessengerMessageViewEntity> {
        override fun toEntity(type: MessengerMessageViewEntity): MessengerMessage {
            return MessengerMessage(
                id = type.id,
                identifier = type.identifier,
                type = type.type,
                chatId = type.chatId,
                text = type.text,
                isRead = type.isRead,
                timestamp = type.timestamp,
                sender = MessengerChatMemberViewEntity.ChatMemberMapper().toEntity(type.sender),
                isEdited = type.isEdited,
                isDeleted = type.isDeleted,
                files = type.files?.map { MessengerMessageFileViewEntity.Mapper().toEntity(it) },
                state = type.state
            )
        }

        override fun fromEntity(type: MessengerMessage): MessengerMessageViewEntity {
            return MessengerMessageViewEntity(
                id = type.id,
                identifier = type.identifier,
                type = type.type,
                chatId = type.chatId,
                text = type.text,
                isRead = type.isRead,
                timestamp = type.timestamp,
                sender = MessengerChatMemberViewEntity.ChatMemberMapper()
                    .fromEntity(type.sender),
                isEdited = type.isEdited,
                isDeleted = type.isDeleted,
                files = type.files?.map { MessengerMessageFileViewEntity.Mapper().fromEntity(it) },
                state = type.state
            )
        }
    }

    /**
     * Booleans are written as the ints 1 or 0. The sender is written with no length or marker, so
     * reading depends on the member's own reader consuming exactly what its writer produced.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeInt(type)
        parcel.writeString(chatId)
        parcel.writeString(text)
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeLong(timestamp)
        sender.writeToParcel(parcel, 0)
        parcel.writeInt(if (isEdited) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
        // A leading flag separates null from an empty list. Two files write 1, then 2, then two
        // file records. A null list writes only 0, and the reader then skips the count.
        if (files != null) {
            parcel.writeInt(1)
            parcel.writeInt(files.size)
            files.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessengerMessageViewEntity> =
            object : Parcelable.Creator<MessengerMessageViewEntity> {
                // Reads in the same order as writeToParcel. Any nonzero int counts as true, so 1
                // and 0 round-trip to true and false.
                override fun createFromParcel(source: Parcel): MessengerMessageViewEntity {
                    return MessengerMessageViewEntity(
                        id = source.readString()!!,
                        identifier = source.readString(),
                        type = source.readInt(),
                        chatId = source.readString()!!,
                        text = source.readString(),
                        isRead = source.readInt() != 0,
                        timestamp = source.readLong(),
                        sender = MessengerChatMemberViewEntity.CREATOR.createFromParcel(source),
                        isEdited = source.readInt() != 0,
                        isDeleted = source.readInt() != 0,
                        files = if (source.readInt() != 0)
                            List<MessengerMessageFileViewEntity>(source.readInt()) {
                                // List(size) runs this builder once per index in ascending order,
                                // so each call consumes the next file record from the shared
                                // parcel.
                                MessengerMessageFileViewEntity.CREATOR.createFromParcel(source)
                            }
                        else null,
                        state = source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<MessengerMessageViewEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }


}
