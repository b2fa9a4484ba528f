/*
 * Carries one answered wine-sugar-type quiz statistic between Android components as a Parcelable
 * and converts it to and from the API statistic item. writeToParcel and CREATOR.createFromParcel
 * must use the same field order: identifier, answer flag, timestamp, then sugarType and
 * wineItemId. The nested Mapper copies the same five fields in both directions.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.WineSugarTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineSugarTypeQuestionStatisticItemViewEntity constructor(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var sugarType: Int? = null,
    val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        // The Boolean travels as an Int, and any nonzero value reads back as true.
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // Nullable values are written as a presence flag followed by the value
        sugarType.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        wineItemId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WineSugarTypeQuestionStatisticItemViewEntity> {
        /**
         * Arguments are read in write order. A zero flag yields null without reading a value, so
         * if sugarType is null only a 0 was written, and the next readInt is wineItemId's flag.
         * The !! holds because questionIdentifier is non-null when written.
         */
        override fun createFromParcel(parcel: Parcel) = WineSugarTypeQuestionStatisticItemViewEntity(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readInt().let { if (it != 0) parcel.readInt() else null }
        )

        override fun newArray(size: Int) = arrayOfNulls<WineSugarTypeQuestionStatisticItemViewEntity>(size)
    }

    class Mapper : BaseEntityMapper<WineSugarTypeQuestionStatisticItem, WineSugarTypeQuestionStatisticItemViewEntity> {

        /**
         * The API item is built empty and then filled field by field, so nullable values stay
         * null.
         */
        override fun toEntity(type: WineSugarTypeQuestionStatisticItemViewEntity) = WineSugarTypeQuestionStatisticItem()
            .apply {
                questionIdentifier = type.questionIdentifier
                isCorrectAnswer = type.isCorrectAnswer
                createDateTime = type.createDateTime
                sugarType = type.sugarType
                wineItemId = type.wineItemId
            }

        /**
         * Nullable sugarType and wineItemId pass through unchanged.
         */
        override fun fromEntity(type: WineSugarTypeQuestionStatisticItem): WineSugarTypeQuestionStatisticItemViewEntity {
            return WineSugarTypeQuestionStatisticItemViewEntity(
                type.questionIdentifier,
                type.isCorrectAnswer,
                type.createDateTime,
                type.sugarType,
                type.wineItemId
            )
        }
    }
}
