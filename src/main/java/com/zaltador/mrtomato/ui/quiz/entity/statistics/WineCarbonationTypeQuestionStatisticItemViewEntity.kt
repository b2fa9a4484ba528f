/*
 * Holds one answered quiz question about a wine's carbonation type, in a form that can be passed
 * between Android components as a Parcelable. writeToParcel flattens the three base fields and
 * then the two optional ints, and Creator rebuilds an instance by reading them back in that same
 * order, so the two must always change together. Mapper copies the same five fields to and from
 * the API statistic item.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.WineCarbonationTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineCarbonationTypeQuestionStatisticItemViewEntity(
        override val questionIdentifier: String,
        override val isCorrectAnswer: Boolean,
        override val createDateTime: Long,

        var carbonationType: Int? = null,
        val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime) {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable int is written as a presence flag, followed by the value only when it is
     * present. For example, carbonationType 2 and wineItemId null append the ints 1, 2, 0 after
     * the timestamp.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(questionIdentifier)
        writeInt(if (isCorrectAnswer) 1 else 0)
        writeLong(createDateTime)

        if (carbonationType != null) {
            writeInt(1)
            writeInt(carbonationType!!)
        } else {
            writeInt(0)
        }
        if (wineItemId != null) {
            writeInt(1)
            writeInt(wineItemId)
        } else {
            writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<WineCarbonationTypeQuestionStatisticItemViewEntity> {
        /**
         * Kotlin evaluates arguments left to right, so these reads consume the parcel in the order
         * writeToParcel wrote it. Each flag decides whether the next int is read as the value or
         * the field becomes null.
         */
        override fun createFromParcel(source: Parcel): WineCarbonationTypeQuestionStatisticItemViewEntity = WineCarbonationTypeQuestionStatisticItemViewEntity(source.readString()!!, source.readInt() != 0, source.readLong(), if (source.readInt() != 0) source.readInt() else null, if (source.readInt() != 0) source.readInt() else null)
        override fun newArray(size: Int): Array<WineCarbonationTypeQuestionStatisticItemViewEntity?> = arrayOfNulls(size)
    }

    class Mapper : BaseEntityMapper<WineCarbonationTypeQuestionStatisticItem, WineCarbonationTypeQuestionStatisticItemViewEntity> {

        override fun toEntity(type: WineCarbonationTypeQuestionStatisticItemViewEntity) = WineCarbonationTypeQuestionStatisticItem().apply {
            questionIdentifier = type.questionIdentifier
            isCorrectAnswer = type.isCorrectAnswer
            createDateTime = type.createDateTime
            carbonationType = type.carbonationType
            wineItemId = type.wineItemId
        }

        override fun fromEntity(type: WineCarbonationTypeQuestionStatisticItem) = WineCarbonationTypeQuestionStatisticItemViewEntity(
                type.questionIdentifier,
                type.isCorrectAnswer,
                type.createDateTime,
                type.carbonationType,
                type.wineItemId)
    }

    companion object {

        @JvmField
        final val CREATOR: Parcelable.Creator<WineCarbonationTypeQuestionStatisticItemViewEntity> = Creator()
    }
}
