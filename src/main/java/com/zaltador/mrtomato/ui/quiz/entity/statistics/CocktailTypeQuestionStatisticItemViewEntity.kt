/*
 * Carries a cocktail-type quiz answer record between the stored statistic item and a view entity,
 * and writes it to or rebuilds it from an Android Parcel. Mapper copies five fields each way
 * without conversion. createFromParcel must read exactly the sequence writeToParcel emits: a
 * string, the boolean as an int, a long, then two optional ints, each as a 0/1 flag plus the value
 * when the flag is 1.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.CocktailTypeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class CocktailTypeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var cocktailType: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(questionIdentifier, isCorrectAnswer, createDateTime), Parcelable {

    class Mapper : BaseEntityMapper<CocktailTypeQuestionStatisticItem, CocktailTypeQuestionStatisticItemViewEntity> {

        override fun toEntity(type: CocktailTypeQuestionStatisticItemViewEntity): CocktailTypeQuestionStatisticItem {
            return CocktailTypeQuestionStatisticItem().apply {
                this.questionIdentifier = type.questionIdentifier
                this.isCorrectAnswer = type.isCorrectAnswer
                this.createDateTime = type.createDateTime
                this.cocktailType = type.cocktailType
                this.alcoholicItemId = type.alcoholicItemId
            }
        }

        override fun fromEntity(type: CocktailTypeQuestionStatisticItem): CocktailTypeQuestionStatisticItemViewEntity {
            return CocktailTypeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                cocktailType = type.cocktailType,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }

    class Creator : Parcelable.Creator<CocktailTypeQuestionStatisticItemViewEntity> {

        /**
         * Argument order fixes the read order. For example, cocktailType null and alcoholicItemId
         * 7 are written as the ints 0, 1, 7. The first flag 0 yields null without consuming a
         * value, and the next pair yields 7.
         */
        override fun createFromParcel(parcel: Parcel): CocktailTypeQuestionStatisticItemViewEntity {
            return CocktailTypeQuestionStatisticItemViewEntity(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<CocktailTypeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CocktailTypeQuestionStatisticItemViewEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a write here needs the same change in Creator, or every later field is
     * read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)

        with(cocktailType) {
            when(this){
                null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(this)
                }
            }
        }

        // Uses the same flag-then-value encoding as cocktailType above.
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
