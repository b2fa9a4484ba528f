/*
 * Holds one answered IBU quiz question for the UI layer and maps it to and from the API statistic
 * item through the nested Mapper. The API item is filled through setters, and the view entity is
 * built positionally. The class also crosses Android Parcels, with writeToParcel and the Parcel
 * constructor sharing one field order. In that order, each nullable Int is written as a presence
 * flag followed, only when non-null, by its value.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerStyleQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class BeerStyleQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var beerStyle: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier, isCorrectAnswer, createDateTime
), Parcelable {
    class Mapper : BaseEntityMapper<BeerStyleQuestionStatisticItem, BeerStyleQuestionStatisticItemViewEntity> {

        override fun toEntity(type: BeerStyleQuestionStatisticItemViewEntity): BeerStyleQuestionStatisticItem {
            val result = BeerStyleQuestionStatisticItem()
            result.questionIdentifier = type.questionIdentifier
            result.isCorrectAnswer = type.isCorrectAnswer
            result.createDateTime = type.createDateTime
            result.beerStyle = type.beerStyle
            result.alcoholicItemId = type.alcoholicItemId
            return result
        }

        /**
         * Arguments go in by position, so beerStyle must stay fourth and alcoholicItemId fifth to
         * match the primary constructor.
         */
        override fun fromEntity(type: BeerStyleQuestionStatisticItem): BeerStyleQuestionStatisticItemViewEntity =
            BeerStyleQuestionStatisticItemViewEntity(
                type.questionIdentifier,
                type.isCorrectAnswer,
                type.createDateTime,
                type.beerStyle,
                type.alcoholicItemId
            )
    }

    /**
     * Mirrors writeToParcel step by step. The boolean is decoded as any non-zero int. Each
     * optional Int reads its flag before reading a value, so a null field consumes one int and a
     * present field consumes two.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // For example, beerStyle 3 writes 1 then 3, while null writes just 0. Changing this order
        // without updating the Parcel constructor would misread every later field.
        beerStyle?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run { parcel.writeInt(0) }
        alcoholicItemId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BeerStyleQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): BeerStyleQuestionStatisticItemViewEntity = BeerStyleQuestionStatisticItemViewEntity(parcel)

        override fun newArray(size: Int): Array<BeerStyleQuestionStatisticItemViewEntity?> = arrayOfNulls(size)
    }
}
