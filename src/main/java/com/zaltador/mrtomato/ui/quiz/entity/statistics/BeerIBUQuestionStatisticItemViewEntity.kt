/*
 * Represents one answered beer-style quiz question for the UI layer and converts it to and from
 * the API statistic item through the nested Mapper, which copies five fields. The class can also
 * be written to and rebuilt from an Android Parcel. The Parcel constructor must read fields in the
 * same order that writeToParcel writes them. Each nullable Int is preceded by an int flag that
 * tells whether a value follows.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerIBUQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class BeerIBUQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var beerIbu: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier, isCorrectAnswer, createDateTime
), Parcelable {
    class Mapper : BaseEntityMapper<BeerIBUQuestionStatisticItem, BeerIBUQuestionStatisticItemViewEntity> {

        override fun toEntity(type: BeerIBUQuestionStatisticItemViewEntity): BeerIBUQuestionStatisticItem {
            val result = BeerIBUQuestionStatisticItem()
            result.questionIdentifier = type.questionIdentifier
            result.isCorrectAnswer = type.isCorrectAnswer
            result.createDateTime = type.createDateTime
            result.beerIbu = type.beerIbu
            result.alcoholicItemId = type.alcoholicItemId
            return result
        }

        /**
         * The constructor arguments are positional, so their order must match the primary
         * constructor: identifier, correctness, time, IBU, item id.
         */
        override fun fromEntity(type: BeerIBUQuestionStatisticItem): BeerIBUQuestionStatisticItemViewEntity =
            BeerIBUQuestionStatisticItemViewEntity(
                type.questionIdentifier,
                type.isCorrectAnswer,
                type.createDateTime,
                type.beerIbu,
                type.alcoholicItemId
            )
    }

    /**
     * Reads in the exact order that writeToParcel writes. readString()!! throws if the identifier
     * came back null. For each optional Int, a flag of 0 yields null and consumes nothing further,
     * which keeps later reads aligned.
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
        // For example, beerIbu 40 writes 1 then 40, while null writes only 0. That gives two ints
        // or one, which is the pattern the Parcel constructor expects.
        beerIbu?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run { parcel.writeInt(0) }
        alcoholicItemId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BeerIBUQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): BeerIBUQuestionStatisticItemViewEntity = BeerIBUQuestionStatisticItemViewEntity(parcel)

        override fun newArray(size: Int): Array<BeerIBUQuestionStatisticItemViewEntity?> = arrayOfNulls(size)
    }
}
