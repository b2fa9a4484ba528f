/*
 * Moves a nullable list of chat-group view entities, a search-mode flag and a query string through
 * an Android Parcel. writeToParcel writes a presence marker, then the count and each item, then
 * the flag as an int and the query. Creator.createFromParcel reads the same fields in the same
 * order, so any change to one side must be mirrored in the other.
 */
package com.zaltador.mrtomato.ui.messenger.entity.bundles

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity

data class MessengerGroupsBundle(
    val items: List<MessengerChatGroupViewEntity>?,
    val isSearchMode: Boolean = false,
    val query: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessengerGroupsBundle> = Creator()
    }

    class Creator : Parcelable.Creator<MessengerGroupsBundle> {
        override fun createFromParcel(parcel: Parcel): MessengerGroupsBundle {
            // A zero marker restores items as null, which stays distinct from an empty list: an
            // empty list writes 1 then size 0.
            val items = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val classes = ArrayList<MessengerChatGroupViewEntity>(size)
                repeat(size) {
                    classes.add(
                        MessengerChatGroupViewEntity.CREATOR.createFromParcel(parcel)
                    )
                }

                classes
            } else null

            // Kotlin evaluates arguments left to right, so the flag int is read before the query
            // string, matching the write order.
            return MessengerGroupsBundle(items, parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<MessengerGroupsBundle?>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // The Boolean is encoded as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isSearchMode) 1 else 0)

        parcel.writeString(query)
    }
}
