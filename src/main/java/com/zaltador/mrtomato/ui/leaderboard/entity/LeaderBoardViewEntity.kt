/*
 * Wraps an optional list of leaderboard rows for the UI, writes it to a Parcel and reads it back,
 * and converts it to and from the API-level LeaderBoard. The parcel holds a flag int, 1 for a list
 * or 0 for null, then the item count, then each item's own block. A null list and an empty list
 * therefore stay distinct: null writes just 0, and an empty list writes 1 then 0. Mapper hands
 * each item to LeaderBoardItemViewEntity.Mapper and keeps a null list null.
 */
package com.zaltador.mrtomato.ui.leaderboard.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoard
import com.zaltador.mrtomato.common.BaseEntityMapper

data class LeaderBoardViewEntity(
    var items: List<LeaderBoardItemViewEntity>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // apply returns the non-null list, so the elvis writeInt(0) runs only when items is
            // null.
            items?.apply {
                writeInt(1)
                writeInt(size)
                forEach {
                    // The items are written back to back with no separators, so createFromParcel
                    // only works if each item reads back exactly what it wrote.
                    it.writeToParcel(parcel, 0)
                }
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderBoardViewEntity> = Creator()

        /**
         * Gives null items rather than an empty list, so a parcel of it carries only the 0 flag.
         */
        fun empty() = LeaderBoardViewEntity(items = null)
    }

    class Creator : Parcelable.Creator<LeaderBoardViewEntity> {

        override fun createFromParcel(parcel: Parcel): LeaderBoardViewEntity {
            return LeaderBoardViewEntity(
                items = if (parcel.readInt() != 0) {
                    // For two items the parcel holds 1, 2, then the first item's block and the
                    // second item's block. This count drives the loop below.
                    var itemsCount = parcel.readInt()
                    val itemList = ArrayList<LeaderBoardItemViewEntity>(itemsCount)
                    while (itemsCount != 0) {
                        itemList.add(LeaderBoardItemViewEntity.CREATOR.createFromParcel(parcel))
                        itemsCount--
                    }
                    itemList
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<LeaderBoardViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<LeaderBoard, LeaderBoardViewEntity> {
        override fun toEntity(type: LeaderBoardViewEntity): LeaderBoard {
            // A null list maps to null, and an empty list maps to an empty list.
            val items =
                type.items?.map { item -> LeaderBoardItemViewEntity.Mapper().toEntity(item) }
            return LeaderBoard(
                items = items
            )
        }

        override fun fromEntity(type: LeaderBoard): LeaderBoardViewEntity {
            val items =
                type.items?.map { item -> LeaderBoardItemViewEntity.Mapper().fromEntity(item) }
            return LeaderBoardViewEntity(
                items = items
            )
        }

    }
}
