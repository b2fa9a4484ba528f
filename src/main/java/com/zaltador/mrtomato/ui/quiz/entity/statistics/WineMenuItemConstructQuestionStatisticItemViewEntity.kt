/*
 * Carries the result of one answered wine menu item construct question as an immutable value: the
 * question identifier, whether the answer was correct, its creation time, the chosen ingredient
 * ids and an optional wine item id. It can cross Android component boundaries as a Parcel. The
 * nested Mapper converts it to and from the API-side statistic object field by field.
 * writeToParcel and createFromParcel must write and read the fields in exactly the same order.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.WineMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineMenuItemConstructQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    val ingredientIds: List<Int> = listOf(),
    val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime),
        Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        // The flag is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // The list is length-prefixed, so [4, 7] is written as 2, 4, 7.
        parcel.writeInt(ingredientIds.size)
        ingredientIds.forEach { parcel.writeInt(it) }
        // A presence flag comes before the optional id, so null writes only 0 and 12 writes 1, 12.
        parcel.writeInt(if (wineItemId != null) 1 else 0)
        wineItemId?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WineMenuItemConstructQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): WineMenuItemConstructQuestionStatisticItemViewEntity {
            // Each read consumes the next value in write order. The !! throws if the stored string
            // comes back null.
            return WineMenuItemConstructQuestionStatisticItemViewEntity(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    mutableListOf<Int>().apply {
                        // The leading count controls how many ints follow, and a count of 0 yields
                        // an empty list.
                        repeat(parcel.readInt()) { add(parcel.readInt()) }
                    },
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<WineMenuItemConstructQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<WineMenuItemConstructQuestionStatisticItem, WineMenuItemConstructQuestionStatisticItemViewEntity> {
        override fun toEntity(type: WineMenuItemConstructQuestionStatisticItemViewEntity): WineMenuItemConstructQuestionStatisticItem {
            // The target is built empty, and then each field is set through its properties.
            return WineMenuItemConstructQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.ingredientIds = type.ingredientIds
                this.wineItemId = type.wineItemId
            }
        }

        override fun fromEntity(type: WineMenuItemConstructQuestionStatisticItem): WineMenuItemConstructQuestionStatisticItemViewEntity {
            return WineMenuItemConstructQuestionStatisticItemViewEntity(
                    questionIdentifier = type.questionIdentifier,
                    isCorrectAnswer = type.isCorrectAnswer,
                    createDateTime = type.createDateTime,
                    ingredientIds = type.ingredientIds,
                    wineItemId = type.wineItemId
            )
        }
    }
}
