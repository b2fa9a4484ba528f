/*
 * Carries one answered statistic record for a strong-alcohol production-country question between
 * the storage item type and the UI, and through Android Parcels. Mapper copies all five fields in
 * both directions. writeToParcel and Creator.createFromParcel are a pair that must write and read
 * the same fields in the same order. Each nullable Int travels as a presence flag, followed by the
 * value only when it is present.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.quiz.StrongAlcoholProductionCountryQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class StrongAlcoholProductionCountryQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,

    var countryId: Int? = null,

    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier,
    isCorrectAnswer,
    createDateTime
) {

    /**
     * toEntity fills a new storage item through its setters, while fromEntity builds the view
     * entity through named constructor arguments, so any new field must be added on both sides.
     */
    class Mapper : BaseEntityMapper<StrongAlcoholProductionCountryQuestionStatisticItem,
                                    StrongAlcoholProductionCountryQuestionStatisticItemViewEntity> {

        override fun toEntity(type: StrongAlcoholProductionCountryQuestionStatisticItemViewEntity): StrongAlcoholProductionCountryQuestionStatisticItem {
            val entity = StrongAlcoholProductionCountryQuestionStatisticItem()
            entity.questionIdentifier = type.questionIdentifier
            entity.isCorrectAnswer = type.isCorrectAnswer
            entity.createDateTime = type.createDateTime
            entity.countryId = type.countryId
            entity.alcoholicItemId = type.alcoholicItemId
            return entity
        }

        override fun fromEntity(type: StrongAlcoholProductionCountryQuestionStatisticItem): StrongAlcoholProductionCountryQuestionStatisticItemViewEntity {
            return StrongAlcoholProductionCountryQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                countryId = type.countryId,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }

    class Creator : Parcelable.Creator<StrongAlcoholProductionCountryQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): StrongAlcoholProductionCountryQuestionStatisticItemViewEntity {
            // Arguments are evaluated in order, and each read advances the parcel, so this order
            // must match writeToParcel exactly. For a nullable field the flag is read first, and
            // the value is read only when the flag is non-zero; a 0 flag uses up a single Int.
            return StrongAlcoholProductionCountryQuestionStatisticItemViewEntity(
                questionIdentifier = parcel.readString()!!,
                isCorrectAnswer = parcel.readInt() != 0,
                createDateTime = parcel.readLong(),
                countryId = if (parcel.readInt() != 0) parcel.readInt() else null,
                alcoholicItemId = if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<StrongAlcoholProductionCountryQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrongAlcoholProductionCountryQuestionStatisticItemViewEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)

        // For example, countryId 42 writes Ints 1 and 42, while null writes only 0, keeping the
        // layout Creator expects.
        if (countryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(countryId!!)
        } else {
            parcel.writeInt(0)
        }

        if (alcoholicItemId != null) {
            parcel.writeInt(1)
            parcel.writeInt(alcoholicItemId!!)
        } else {
            parcel.writeInt(0)
        }
    }
}
