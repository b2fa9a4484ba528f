/*
 * Holds one beer-gravity quiz answer record for the UI, and its nested Mapper converts it to and
 * from the storage item field by field.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import com.zaltador.mrtomato.api.dao.statistic.quiz.BeerGravityQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BeerGravityQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var beerGravity: Int? = null,
    val alcoholicItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier, isCorrectAnswer, createDateTime
) {

    class Mapper : BaseEntityMapper<BeerGravityQuestionStatisticItem, BeerGravityQuestionStatisticItemViewEntity> {
        /**
         * This builds a new storage item through its no-argument constructor and assigns the same
         * five fields that fromEntity reads back. Any field added to either class must be copied
         * in both directions, or it is lost on a round trip.
         */
        override fun toEntity(type: BeerGravityQuestionStatisticItemViewEntity): BeerGravityQuestionStatisticItem {
            return BeerGravityQuestionStatisticItem().also {
                it.questionIdentifier = type.questionIdentifier
                it.isCorrectAnswer = type.isCorrectAnswer
                it.createDateTime = type.createDateTime
                it.beerGravity = type.beerGravity
                it.alcoholicItemId = type.alcoholicItemId
            }
        }

        /**
         * Null beerGravity or alcoholicItemId values are carried over as null, with no default
         * substituted.
         */
        override fun fromEntity(type: BeerGravityQuestionStatisticItem): BeerGravityQuestionStatisticItemViewEntity {
            return BeerGravityQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                beerGravity = type.beerGravity,
                alcoholicItemId = type.alcoholicItemId
            )
        }
    }

}
