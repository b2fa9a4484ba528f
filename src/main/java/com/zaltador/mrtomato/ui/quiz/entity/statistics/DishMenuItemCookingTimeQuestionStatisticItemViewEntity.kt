/*
 * Holds a cooking-time question's statistic for the UI layer, using the same pattern: Mapper
 * converts to and from its DAO item, and a hand-written format converts to and from a Parcel. Both
 * optional ints, cookingTime then menuItemId, are written as a presence flag followed by the
 * value. createFromParcel must read them in that same order or the values shift. cookingTime is a
 * var and can change after construction, while the other fields are fixed.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemCookingTimeQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class DishMenuItemCookingTimeQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    var cookingTime: Int? = null,
    val menuItemId: Int?
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier,
    isCorrectAnswer,
    createDateTime
), Parcelable {

    class Mapper : BaseEntityMapper<DishMenuItemCookingTimeQuestionStatisticItem, DishMenuItemCookingTimeQuestionStatisticItemViewEntity> {

        /**
         * Named arguments let this call list menuItemId before cookingTime, even though the
         * constructor declares them the other way round.
         */
        override fun fromEntity(type: DishMenuItemCookingTimeQuestionStatisticItem): DishMenuItemCookingTimeQuestionStatisticItemViewEntity {
            return DishMenuItemCookingTimeQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                menuItemId = type.menuItemId,
                cookingTime = type.cookingTime
            )
        }

        override fun toEntity(type: DishMenuItemCookingTimeQuestionStatisticItemViewEntity): DishMenuItemCookingTimeQuestionStatisticItem {
            return DishMenuItemCookingTimeQuestionStatisticItem().also { statisticItem ->
                statisticItem.questionIdentifier = type.questionIdentifier
                statisticItem.isCorrectAnswer = type.isCorrectAnswer
                statisticItem.createDateTime = type.createDateTime
                statisticItem.cookingTime = type.cookingTime
                statisticItem.menuItemId = type.menuItemId
            }
        }
    }

    companion object CREATOR :
        Parcelable.Creator<DishMenuItemCookingTimeQuestionStatisticItemViewEntity> {

        /**
         * Example: cookingTime 15 and a null menuItemId arrive as 1, 15, 0. The first flag leads
         * to reading 15, and the second flag yields null with no further read.
         */
        override fun createFromParcel(source: Parcel): DishMenuItemCookingTimeQuestionStatisticItemViewEntity {
            return DishMenuItemCookingTimeQuestionStatisticItemViewEntity(
                questionIdentifier = source.readString()!!,
                isCorrectAnswer = source.readInt() != 0,
                createDateTime = source.readLong(),
                cookingTime = if (source.readInt() != 0) source.readInt() else null,
                menuItemId = if (source.readInt() != 0) source.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<out DishMenuItemCookingTimeQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(questionIdentifier)
        // Writes 1 for true and 0 for false, read back with != 0.
        dest.writeInt(isCorrectAnswer.compareTo(false))
        dest.writeLong(createDateTime)
        // presence flag, followed by the value when present
        cookingTime?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // Written after cookingTime to match the read order in createFromParcel.
        menuItemId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }
}
