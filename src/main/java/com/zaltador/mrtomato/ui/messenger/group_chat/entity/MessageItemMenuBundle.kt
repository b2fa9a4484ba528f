/*
 * Carries a message together with the actions allowed on it, and can be written to and rebuilt
 * from a Parcel.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity

data class MessageItemMenuBundle constructor(
    val message: MessengerMessageViewEntity,
    val isCanResend: Boolean,
    val isCanEdit: Boolean,
    val isCanCopy: Boolean,
    val isCanRemove: Boolean,
    val isCanDownloadFile: Boolean = false,
    val isCanOpenFile: Boolean = false,
) : Parcelable {

    /**
     * True when at least one of the six flags is set; when all are false, no action can be
     * offered.
     */
    fun isAnyActionAvailable() =
        isCanResend || isCanEdit || isCanCopy || isCanRemove || isCanDownloadFile || isCanOpenFile

    override fun describeContents() = 0

    /**
     * Writes the message first, then each flag as 1 or 0 in declaration order; createFromParcel
     * must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        message.writeToParcel(dest, 0)
        writeInt(if (isCanResend) 1 else 0)
        writeInt(if (isCanEdit) 1 else 0)
        writeInt(if (isCanCopy) 1 else 0)
        writeInt(if (isCanRemove) 1 else 0)
        writeInt(if (isCanDownloadFile) 1 else 0)
        writeInt(if (isCanOpenFile) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MessageItemMenuBundle> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val message = MessengerMessageViewEntity.CREATOR.createFromParcel(this)
            MessageItemMenuBundle(
                message,
                readInt() != 0, readInt() != 0, readInt() != 0, readInt() != 0, readInt() != 0,
                readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MessageItemMenuBundle?> {
            return arrayOfNulls(size)
        }
    }
}
