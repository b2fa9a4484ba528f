/*
 * Holds one answered ingredient-question statistic for the UI layer and converts it two ways: to
 * and from the stored DAO item through Mapper, and to and from an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order: identifier, answer flag as an int,
 * time, then the optional menu item id as a presence flag plus value.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemContainsIngredientQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class DishMenuItemContainsIngredientQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,
    val menuItemId: Int? = null
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier,
    isCorrectAnswer,
    createDateTime
), Parcelable {

    /**
     * Copies the four fields one to one in each direction. toEntity builds a fresh DAO item with
     * its no-argument constructor and fills it by assignment.
     */
    class Mapper : BaseEntityMapper<DishMenuItemContainsIngredientQuestionStatisticItem, DishMenuItemContainsIngredientQuestionStatisticItemViewEntity> {

        override fun fromEntity(type: DishMenuItemContainsIngredientQuestionStatisticItem): DishMenuItemContainsIngredientQuestionStatisticItemViewEntity {
            return DishMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                menuItemId = type.menuItemId
            )
        }

        override fun toEntity(type: DishMenuItemContainsIngredientQuestionStatisticItemViewEntity): DishMenuItemContainsIngredientQuestionStatisticItem {
            return DishMenuItemContainsIngredientQuestionStatisticItem().also { statisticItem ->
                statisticItem.questionIdentifier = type.questionIdentifier
                statisticItem.isCorrectAnswer = type.isCorrectAnswer
                statisticItem.createDateTime = type.createDateTime
                statisticItem.menuItemId = type.menuItemId
            }
        }
    }

    /**
     * The companion is named CREATOR so it is exposed as the static field Android looks up when
     * rebuilding the object from a Parcel.
     */
    companion object CREATOR :
        Parcelable.Creator<DishMenuItemContainsIngredientQuestionStatisticItemViewEntity> {

        /**
         * Reads back in exactly the order writeToParcel wrote. The !! throws if the string slot
         * holds null. For the id, a flag of 0 gives null and skips the second read; any other flag
         * makes the next int the id.
         */
        override fun createFromParcel(source: Parcel): DishMenuItemContainsIngredientQuestionStatisticItemViewEntity {
            return DishMenuItemContainsIngredientQuestionStatisticItemViewEntity(
                questionIdentifier = source.readString()!!,
                isCorrectAnswer = source.readInt() != 0,
                createDateTime = source.readLong(),
                menuItemId = if (source.readInt() != 0) source.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<out DishMenuItemContainsIngredientQuestionStatisticItemViewEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(questionIdentifier)
        // compareTo(false) yields 1 for true and 0 for false, which matches the != 0 test on read.
        dest.writeInt(isCorrectAnswer.compareTo(false))
        dest.writeLong(createDateTime)
        // presence flag, followed by the value when present
        menuItemId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }
}
