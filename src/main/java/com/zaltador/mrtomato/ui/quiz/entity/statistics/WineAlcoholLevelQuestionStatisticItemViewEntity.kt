/*
 * Holds one wine alcohol-level question statistic for the UI and moves it between the storage item
 * type and Android Parcels. Mapper copies the five fields in both directions, while writeToParcel
 * and Creator.createFromParcel must agree on field order. Nullable fields are sent as an Int
 * presence flag followed by the value only when it is present, so the parcel's length varies with
 * which fields are null.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.quiz.WineAlcoholLevelQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class WineAlcoholLevelQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,

    var alcoholLevel: Double? = null,

    val wineItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier,
    isCorrectAnswer,
    createDateTime
) {

    /**
     * toEntity sets each property on a new storage item, and fromEntity passes the fields by name
     * to the constructor, so adding a field means updating both directions.
     */
    class Mapper : BaseEntityMapper<WineAlcoholLevelQuestionStatisticItem,
                                    WineAlcoholLevelQuestionStatisticItemViewEntity> {

        override fun toEntity(type: WineAlcoholLevelQuestionStatisticItemViewEntity): WineAlcoholLevelQuestionStatisticItem {
            val entity = WineAlcoholLevelQuestionStatisticItem()
            entity.questionIdentifier = type.questionIdentifier
            entity.isCorrectAnswer = type.isCorrectAnswer
            entity.createDateTime = type.createDateTime
            entity.alcoholLevel = type.alcoholLevel
            entity.wineItemId = type.wineItemId
            return entity
        }

        override fun fromEntity(type: WineAlcoholLevelQuestionStatisticItem): WineAlcoholLevelQuestionStatisticItemViewEntity {
            return WineAlcoholLevelQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                alcoholLevel = type.alcoholLevel,
                wineItemId = type.wineItemId
            )
        }
    }

    class Creator : Parcelable.Creator<WineAlcoholLevelQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): WineAlcoholLevelQuestionStatisticItemViewEntity {
            // Read order is the string, then the boolean as an Int where any non-zero value is
            // true, then the Long, then flag and Double, then flag and Int. Reading the Double
            // with readInt, or swapping the last two pairs, would shift every later read.
            return WineAlcoholLevelQuestionStatisticItemViewEntity(
                questionIdentifier = parcel.readString()!!,
                isCorrectAnswer = parcel.readInt() != 0,
                createDateTime = parcel.readLong(),
                alcoholLevel = if (parcel.readInt() != 0) parcel.readDouble() else null,
                wineItemId = if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<WineAlcoholLevelQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WineAlcoholLevelQuestionStatisticItemViewEntity> = Creator()
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)

        // For example, an alcoholLevel of 12.5 writes Int 1 then Double 12.5, while null writes
        // only Int 0, which createFromParcel reads as absent.
        if (alcoholLevel != null) {
            parcel.writeInt(1)
            parcel.writeDouble(alcoholLevel!!)
        } else {
            parcel.writeInt(0)
        }

        if (wineItemId != null) {
            parcel.writeInt(1)
            parcel.writeInt(wineItemId!!)
        } else {
            parcel.writeInt(0)
        }
    }
}
