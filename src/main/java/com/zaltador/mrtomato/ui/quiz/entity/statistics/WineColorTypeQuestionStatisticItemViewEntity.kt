/*
 * Holds one answered quiz question about a wine's color type, in a form that can be passed between
 * Android components as a Parcelable. writeToParcel writes the base fields and then flag-prefixed
 * optional ints, and Creator reads them back in the identical sequence. Mapper moves the same five
 * fields between this view entity and the API statistic item in either direction.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.WineColorTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineColorTypeQuestionStatisticItemViewEntity(
        override val questionIdentifier: String,
        override val isCorrectAnswer: Boolean,
        override val createDateTime: Long,

        var colorType: Int? = null,
        val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime) {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable ints use a 1/0 presence flag, and the value follows only after a 1. For example,
     * colorType null and wineItemId 7 append the ints 0, 1, 7.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(questionIdentifier)
        writeInt(if (isCorrectAnswer) 1 else 0)
        writeLong(createDateTime)

        if (colorType != null) {
            writeInt(1)
            writeInt(colorType!!)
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

    class Creator : Parcelable.Creator<WineColorTypeQuestionStatisticItemViewEntity> {
        /**
         * Reads must mirror writeToParcel exactly: a misplaced read would shift every later field,
         * because the parcel stores no field names.
         */
        override fun createFromParcel(source: Parcel): WineColorTypeQuestionStatisticItemViewEntity = WineColorTypeQuestionStatisticItemViewEntity(source.readString()!!, source.readInt() != 0, source.readLong(), if (source.readInt() != 0) source.readInt() else null, if (source.readInt() != 0) source.readInt() else null)
        override fun newArray(size: Int): Array<WineColorTypeQuestionStatisticItemViewEntity?> = arrayOfNulls(size)
    }

    class Mapper : BaseEntityMapper<WineColorTypeQuestionStatisticItem, WineColorTypeQuestionStatisticItemViewEntity> {

        /**
         * Builds a fresh API item and assigns each property, whereas fromEntity passes values
         * positionally, so its argument order must match the constructor.
         */
        override fun toEntity(type: WineColorTypeQuestionStatisticItemViewEntity) = WineColorTypeQuestionStatisticItem().apply {
            questionIdentifier = type.questionIdentifier
            isCorrectAnswer = type.isCorrectAnswer
            createDateTime = type.createDateTime
            colorType = type.colorType
            wineItemId = type.wineItemId
        }

        override fun fromEntity(type: WineColorTypeQuestionStatisticItem) = WineColorTypeQuestionStatisticItemViewEntity(
                type.questionIdentifier,
                type.isCorrectAnswer,
                type.createDateTime,
                type.colorType,
                type.wineItemId)
    }

    companion object {

        @JvmField
        final val CREATOR: Parcelable.Creator<WineColorTypeQuestionStatisticItemViewEntity> = Creator()
    }
}
