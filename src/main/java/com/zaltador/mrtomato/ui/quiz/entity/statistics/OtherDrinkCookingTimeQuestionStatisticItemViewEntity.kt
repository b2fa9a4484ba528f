/*
 * Holds one answered cooking-time question's statistic so the UI can use it and pass it through a
 * Parcel. The nested Mapper copies the same five fields to and from the stored statistics item.
 * writeToParcel and Creator.createFromParcel must keep one field order: identifier string,
 * correctness int, timestamp long, then each nullable Int as a presence flag. Any field added to
 * the constructor has to be added in the same position in both methods.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.OtherDrinkCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class OtherDrinkCookingTimeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var cookingTime: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier = questionIdentifier,
    isCorrectAnswer = isCorrectAnswer,
    createDateTime = createDateTime
) {

    class Creator : Parcelable.Creator<OtherDrinkCookingTimeQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): OtherDrinkCookingTimeQuestionStatisticItemViewEntity {
            return OtherDrinkCookingTimeQuestionStatisticItemViewEntity(
                questionIdentifier = parcel.readString()!!,
                isCorrectAnswer = parcel.readInt() != 0,
                createDateTime = parcel.readLong(),
                cookingTime = if (parcel.readInt() != 0) parcel.readInt() else null,
                alcoholicItemId = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<OtherDrinkCookingTimeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(questionIdentifier)
            writeInt(if (isCorrectAnswer) 1 else 0)
            writeLong(createDateTime)
            // A present value writes flag 1 and then the value, for example 12 becomes 1, 12. Null
            // writes only 0. The `?: run` branch runs only for null, because let returns Unit
            // here, not null.
            cookingTime?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            alcoholicItemId?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because the written fields are plain values with no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OtherDrinkCookingTimeQuestionStatisticItemViewEntity> = Creator()
    }

    class Mapper :
        BaseEntityMapper<OtherDrinkCookingTimeQuestionStatisticItem, OtherDrinkCookingTimeQuestionStatisticItemViewEntity> {
        override fun toEntity(type: OtherDrinkCookingTimeQuestionStatisticItemViewEntity): OtherDrinkCookingTimeQuestionStatisticItem {
            // Fills a fresh no-argument instance field by field. Nulls are copied as they are, so
            // this and fromEntity round-trip without loss.
            return OtherDrinkCookingTimeQuestionStatisticItem().apply {
                questionIdentifier = type.questionIdentifier
                isCorrectAnswer = type.isCorrectAnswer
                createDateTime = type.createDateTime
                cookingTime = type.cookingTime
                alcoholicItemId = type.alcoholicItemId
            }
        }

        override fun fromEntity(type: OtherDrinkCookingTimeQuestionStatisticItem): OtherDrinkCookingTimeQuestionStatisticItemViewEntity {
            return OtherDrinkCookingTimeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                cookingTime = type.cookingTime,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }
}
