/*
 * Holds one answered region question's statistic so the UI can use it and pass it through a
 * Parcel. The nested Mapper moves the five fields to and from the stored statistics item. Parcel
 * reads in Creator must mirror writeToParcel exactly: identifier string, correctness int,
 * timestamp long, then region and wineItemId, each as a presence flag plus an optional value.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.RegionTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class RegionTypeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var region: Int? = null,
    val wineItemId: Int?,
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier = questionIdentifier,
    isCorrectAnswer = isCorrectAnswer,
    createDateTime = createDateTime
) {

    class Creator : Parcelable.Creator<RegionTypeQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): RegionTypeQuestionStatisticItemViewEntity {
            return RegionTypeQuestionStatisticItemViewEntity(
                questionIdentifier = parcel.readString()!!,
                isCorrectAnswer = parcel.readInt() != 0,
                createDateTime = parcel.readLong(),
                region = if (parcel.readInt() != 0) parcel.readInt() else null,
                wineItemId = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<RegionTypeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(questionIdentifier)
            writeInt(if (isCorrectAnswer) 1 else 0)
            writeLong(createDateTime)
            // Region 3 is written as 1, 3 and a null region as a single 0. wineItemId uses the
            // same encoding below.
            region?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            wineItemId?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The static CREATOR field lets Android rebuild this type when it is read back from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RegionTypeQuestionStatisticItemViewEntity> = Creator()
    }

    class Mapper :
        BaseEntityMapper<RegionTypeQuestionStatisticItem, RegionTypeQuestionStatisticItemViewEntity> {
        override fun toEntity(type: RegionTypeQuestionStatisticItemViewEntity): RegionTypeQuestionStatisticItem {
            // Each field is copied unchanged onto a new stored item, including null region or
            // wineItemId.
            return RegionTypeQuestionStatisticItem().apply {
                questionIdentifier = type.questionIdentifier
                isCorrectAnswer = type.isCorrectAnswer
                createDateTime = type.createDateTime
                region = type.region
                wineItemId = type.wineItemId
            }
        }

        override fun fromEntity(type: RegionTypeQuestionStatisticItem): RegionTypeQuestionStatisticItemViewEntity {
            return RegionTypeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                region = type.region,
                wineItemId = type.wineItemId
            )
        }
    }
}
