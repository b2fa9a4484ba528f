/*
 * Moves a nullable list of participant view entities, a search-mode flag and a query string
 * through an Android Parcel. writeToParcel writes a presence marker, then the count and each
 * entity, then the flag as an int and the query. Creator.createFromParcel reads them back in the
 * same order, so both sides must change together.
 */
package com.zaltador.mrtomato.ui.messenger.entity.bundles

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity

data class MessengerParticipantsBundle(
    val items: List<ParticipantViewEntity>?,
    val isSearchMode: Boolean = false,
    val query: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessengerParticipantsBundle> = Creator()
    }

    class Creator : Parcelable.Creator<MessengerParticipantsBundle> {
        override fun createFromParcel(parcel: Parcel): MessengerParticipantsBundle {
            // Zero means the list was null. A present but empty list arrives as 1 followed by size
            // 0 and becomes an empty ArrayList.
            val items = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val classes = ArrayList<ParticipantViewEntity>(size)
                repeat(size) {
                    classes.add(
                        ParticipantViewEntity.CREATOR.createFromParcel(parcel)
                    )
                }

                classes
            } else null

            // Arguments are evaluated left to right, so the flag is read before the query,
            // mirroring writeToParcel.
            return MessengerParticipantsBundle(items, parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<MessengerParticipantsBundle?>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                // Each entity writes its own fields inline and consumes its own share of the
                // parcel when read back.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (isSearchMode) 1 else 0)

        parcel.writeString(query)
    }
}
