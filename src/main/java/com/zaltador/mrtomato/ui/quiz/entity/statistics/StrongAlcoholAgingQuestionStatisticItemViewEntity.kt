/*
 * Holds one answered quiz question's result together with an optional aging value and alcoholic
 * item id, and moves it across two boundaries. writeToParcel and the nested Creator write it into
 * an Android Parcel and rebuild it in the same field order, so the two must change together. The
 * nested Mapper copies the same five fields to and from the
 * StrongAlcoholAgingQuestionStatisticItem type from the API package.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholAgingQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class StrongAlcoholAgingQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var alcoholAging: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime) {

    companion object {
        /**
         * Exposed as a static Java field because the Android Parcelable contract looks up CREATOR
         * by that name on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StrongAlcoholAgingQuestionStatisticItemViewEntity> = Creator()
    }

    class Creator : Parcelable.Creator<StrongAlcoholAgingQuestionStatisticItemViewEntity> {
        override fun createFromParcel(`in`: Parcel): StrongAlcoholAgingQuestionStatisticItemViewEntity {
            // Reads values in exactly the order writeToParcel wrote them, and a null identifier
            // string makes readString()!! throw. Each nullable Int is read as a presence flag,
            // followed by the value only when the flag is non-zero.
            return StrongAlcoholAgingQuestionStatisticItemViewEntity(
                questionIdentifier = `in`.readString()!!,
                isCorrectAnswer = `in`.readInt() != 0,
                createDateTime = `in`.readLong(),
                alcoholAging = if (`in`.readInt() != 0) `in`.readInt() else null,
                alcoholicItemId = if (`in`.readInt() != 0) `in`.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<StrongAlcoholAgingQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // Nullable Ints use a flag: alcoholAging = 12 and alcoholicItemId = null write the ints 1,
        // 12, 0, which createFromParcel turns back into 12 and null.
        alcoholAging?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        alcoholicItemId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

    }

    class Mapper : BaseEntityMapper<StrongAlcoholAgingQuestionStatisticItem, StrongAlcoholAgingQuestionStatisticItemViewEntity> {

        override fun toEntity(type: StrongAlcoholAgingQuestionStatisticItemViewEntity): StrongAlcoholAgingQuestionStatisticItem {
            // Builds the API item with its no-argument constructor and assigns each field,
            // including nulls for the two optional ints.
            return StrongAlcoholAgingQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.alcoholAging = type.alcoholAging
                this.alcoholicItemId = type.alcoholicItemId
            }
        }

        override fun fromEntity(type: StrongAlcoholAgingQuestionStatisticItem): StrongAlcoholAgingQuestionStatisticItemViewEntity {
            return StrongAlcoholAgingQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                alcoholAging = type.alcoholAging,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }
}
