/*
 * Carries the result of one answered wine menu item contains ingredient question as an immutable
 * value: the question identifier, whether the answer was correct, its creation time and an
 * optional wine item id. It is Parcelable, so it can be passed between Android components. The
 * nested Mapper converts it to and from the API-side statistic object. The parcel layout is the
 * same as the construct question variant, but without the ingredient list.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.WineMenuItemContainsIngredientQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineMenuItemContainsIngredientQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime),
        Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        // The boolean is encoded as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // The presence flag lets null round-trip. Null writes just 0, while 5 writes 1 then 5.
        parcel.writeInt(if (wineItemId != null) 1 else 0)
        wineItemId?.let { parcel.writeInt(it) }
    }

    /**
     * 0 tells the framework that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WineMenuItemContainsIngredientQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): WineMenuItemContainsIngredientQuestionStatisticItemViewEntity {
            // Reads follow the write order exactly. The second int for the wine item id is
            // consumed only when the preceding flag is nonzero, and the !! throws on a null
            // identifier.
            return WineMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<WineMenuItemContainsIngredientQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    class Mapper : BaseEntityMapper<WineMenuItemContainsIngredientQuestionStatisticItem, WineMenuItemContainsIngredientQuestionStatisticItemViewEntity> {
        override fun toEntity(type: WineMenuItemContainsIngredientQuestionStatisticItemViewEntity): WineMenuItemContainsIngredientQuestionStatisticItem {
            // The target is created with its no-argument constructor and then filled through
            // property assignments.
            return WineMenuItemContainsIngredientQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.wineItemId = type.wineItemId
            }
        }

        override fun fromEntity(type: WineMenuItemContainsIngredientQuestionStatisticItem): WineMenuItemContainsIngredientQuestionStatisticItemViewEntity {
            // Named arguments keep each API field matched to the parameter of the same name.
            return WineMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                    questionIdentifier = type.questionIdentifier,
                    isCorrectAnswer = type.isCorrectAnswer,
                    createDateTime = type.createDateTime,
                    wineItemId = type.wineItemId
            )
        }
    }
}
