/*
 * Converts a cocktail-time quiz answer record between the stored statistic item and a view entity,
 * and flattens it into an Android Parcel. Mapper copies the same five fields in both directions.
 * writeToParcel and Creator.createFromParcel must keep exactly the same field order. Each nullable
 * Int is sent as a presence flag, followed by the value only when it is present.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTimeTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class CocktailTimeTypeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var cocktailTimeType: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier, isCorrectAnswer, createDateTime
), Parcelable {

    /**
     * The copy is field by field in both directions. Neither direction converts or validates
     * values, so nulls in the two optional ids pass through unchanged.
     */
    class Mapper : BaseEntityMapper<CocktailTimeTypeQuestionStatisticItem, CocktailTimeTypeQuestionStatisticItemViewEntity> {

        override fun toEntity(type: CocktailTimeTypeQuestionStatisticItemViewEntity): CocktailTimeTypeQuestionStatisticItem {
            return CocktailTimeTypeQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.cocktailTimeType = type.cocktailTimeType
                this.alcoholicItemId = type.alcoholicItemId
            }
        }

        override fun fromEntity(type: CocktailTimeTypeQuestionStatisticItem): CocktailTimeTypeQuestionStatisticItemViewEntity {
            return CocktailTimeTypeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                cocktailTimeType = type.cocktailTimeType,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }

    class Creator : Parcelable.Creator<CocktailTimeTypeQuestionStatisticItemViewEntity> {

        /**
         * Reads in the same order writeToParcel wrote. Arguments are evaluated left to right, so
         * each optional field reads its flag before its value. For cocktailTimeType 3 and no
         * alcoholicItemId, the trailing ints are 1, 3, 0, which give 3 and null. The !! throws if
         * the string read back is null.
         */
        override fun createFromParcel(parcel: Parcel): CocktailTimeTypeQuestionStatisticItemViewEntity {
            return CocktailTimeTypeQuestionStatisticItemViewEntity(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<CocktailTimeTypeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CocktailTimeTypeQuestionStatisticItemViewEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)

        // A 0 flag on its own marks null, and a 1 flag is followed by the value, so a present 0
        // stays distinct from null.
        with(cocktailTimeType) {
            when(this){
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(this)
                }
            }
        }

        with(alcoholicItemId) {
            when(this){
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(this)
                }
            }
        }
    }
}
