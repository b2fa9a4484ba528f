/*
 * Holds the argument for the statistics details screen, which is either a full entity or a session
 * id. The parent is not Parcelable itself, so each subclass brings its own CREATOR.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import kotlinx.parcelize.parcelableCreator

sealed class ChecklistStatisticsDetailsArg {
    data class FullItem(val item: ChecklistStatisticViewEntity) : ChecklistStatisticsDetailsArg(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The entity's fields are written with no prefix, so createFromParcel must read them
            // back at this same position using the entity's own creator.
            item.writeToParcel(parcel, 0)
        }

        companion object CREATOR : Parcelable.Creator<FullItem> {
            override fun createFromParcel(parcel: Parcel): FullItem {
                return FullItem(parcelableCreator<ChecklistStatisticViewEntity>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<FullItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class SessionId(val sessionId: String) : ChecklistStatisticsDetailsArg(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(sessionId)
        }

        companion object CREATOR : Parcelable.Creator<SessionId> {
            override fun createFromParcel(parcel: Parcel): SessionId {
                // The id was written from a non-null String, so a null read means a mismatched
                // parcel, and the !! then throws.
                return SessionId(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SessionId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
