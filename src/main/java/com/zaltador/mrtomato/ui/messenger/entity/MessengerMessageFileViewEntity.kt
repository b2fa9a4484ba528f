/*
 * Holds the UI-side description of one file attached to a messenger message and moves it across
 * two boundaries. The nested Mapper copies every field to and from the MessengerMessageFile model
 * one-to-one, and the Parcelable implementation flattens it into a Parcel and rebuilds it through
 * CREATOR. The write and read sides share no schema beyond their order, so writeToParcel and
 * createFromParcel must list the same fields in the same sequence.
 */
package com.zaltador.mrtomato.ui.messenger.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile

data class MessengerMessageFileViewEntity(
    val id: String,
    val name: String? = null,
    val messageId: String = "",
    val chatId: String = "",
    val fileName: String? = null,
    val mimeType: String? = null,
    var uri: String? = null,
    val length: Long = 0,
    val state: Int = MessengerMessageFile.State.DEFAULT,
    val downloadingId: Long = 0
) : Parcelable {
    /**
     * Copies each field by name in both directions with no conversion or defaulting, so nullable
     * values such as name, fileName, mimeType and uri pass through as null.
     */
    class Mapper : BaseEntityMapper<MessengerMessageFile, MessengerMessageFileViewEntity> {
        override fun toEntity(type: MessengerMessageFileViewEntity): MessengerMessageFile {
            return MessengerMessageFile(
                id = type.id,
                messageId = type.messageId,
                chatId = type.chatId,
                name = type.name,
                fileName = type.fileName,
                mimeType = type.mimeType,
                length = type.length,
                uri = type.uri,
                state = type.state,
                downloadingId = type.downloadingId
            )
        }

        override fun fromEntity(type: MessengerMessageFile): MessengerMessageFileViewEntity {
            return MessengerMessageFileViewEntity(
                id = type.id,
                messageId = type.messageId,
                chatId = type.chatId,
                name = type.name,
                fileName = type.fileName,
                mimeType = type.mimeType,
                length = type.length,
                uri = type.uri,
                state = type.state,
                downloadingId = type.downloadingId
            )
        }
    }

    /**
     * Writes ten values in a fixed order. Nullable strings are written as they are, because
     * Parcel.writeString accepts null and readString gives it back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(messageId)
        parcel.writeString(chatId)
        parcel.writeString(fileName)
        parcel.writeString(mimeType)
        parcel.writeString(uri)
        parcel.writeLong(length)
        parcel.writeInt(state)
        parcel.writeLong(downloadingId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessengerMessageFileViewEntity> =
            object : Parcelable.Creator<MessengerMessageFileViewEntity> {
                // Kotlin evaluates named arguments in the order written here, not in the
                // constructor's order, so uri is read before length exactly as writeToParcel wrote
                // it. The !! on id, messageId and chatId relies on those non-null properties
                // having been written as strings; a parcel with another layout throws here.
                override fun createFromParcel(parcel: Parcel): MessengerMessageFileViewEntity {
                    return MessengerMessageFileViewEntity(
                        id = parcel.readString()!!,
                        name = parcel.readString(),
                        messageId = parcel.readString()!!,
                        chatId = parcel.readString()!!,
                        fileName = parcel.readString(),
                        mimeType = parcel.readString(),
                        uri = parcel.readString(),
                        length = parcel.readLong(),
                        state = parcel.readInt(),
                        downloadingId = parcel.readLong()
                    )
                }

                override fun newArray(size: Int): Array<MessengerMessageFileViewEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
