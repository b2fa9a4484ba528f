/*
 * Carries one answered quiz question's result plus an optional method type and alcoholic item id
 * between Android components and the API layer. It uses the same Parcel layout as the aging
 * variant: identifier string, correctness as an int 1 or 0, creation time as a long, then each
 * optional Int as a flag followed by its value when present. Creator reads that layout back, and
 * Mapper copies the five fields to and from StrongAlcoholMethodTypeQuestionStatisticItem.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholMethodTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class StrongAlcoholMethodTypeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var methodType: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrongAlcoholMethodTypeQuestionStatisticItemViewEntity> = Creator()
    }

    class Creator : Parcelable.Creator<StrongAlcoholMethodTypeQuestionStatisticItemViewEntity> {
        override fun createFromParcel(`in`: Parcel): StrongAlcoholMethodTypeQuestionStatisticItemViewEntity {
            // Field reads must stay in writeToParcel's order, because reading the flags out of
            // step would shift every later value. A missing identifier string fails on the
            // non-null assertion.
            return StrongAlcoholMethodTypeQuestionStatisticItemViewEntity(
                questionIdentifier = `in`.readString()!!,
                isCorrectAnswer = `in`.readInt() != 0,
                createDateTime = `in`.readLong(),
                methodType = if (`in`.readInt() != 0) `in`.readInt() else null,
                alcoholicItemId = if (`in`.readInt() != 0) `in`.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<StrongAlcoholMethodTypeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // For methodType = null and alcoholicItemId = 7 the ints written are 0, 1, 7, and the zero
        // flag tells the reader to skip the value and produce null.
        methodType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        alcoholicItemId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

    }

    class Mapper: BaseEntityMapper<StrongAlcoholMethodTypeQuestionStatisticItem, StrongAlcoholMethodTypeQuestionStatisticItemViewEntity> {

        override fun toEntity(type: StrongAlcoholMethodTypeQuestionStatisticItemViewEntity): StrongAlcoholMethodTypeQuestionStatisticItem {
            return StrongAlcoholMethodTypeQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.methodType = type.methodType
                this.alcoholicItemId = type.alcoholicItemId
            }
        }

        override fun fromEntity(type: StrongAlcoholMethodTypeQuestionStatisticItem): StrongAlcoholMethodTypeQuestionStatisticItemViewEntity {
            // Rebuilds the view entity from the API item's properties field by field, with no
            // values converted or defaulted.
            return StrongAlcoholMethodTypeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                methodType = type.methodType,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }
}
