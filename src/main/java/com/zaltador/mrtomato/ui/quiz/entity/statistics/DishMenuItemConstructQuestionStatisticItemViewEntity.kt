/*
 * Carries the statistics for a dish-construction question, meaning the chosen ingredient ids and
 * an optional menu item id, as a view-layer value that can cross Android Parcels and convert to
 * and from DishMenuItemConstructQuestionStatisticItem. The parcel layout is identifier,
 * correctness flag, timestamp, length-prefixed ingredient list, then a presence flag for
 * menuItemId; writeToParcel and createFromParcel must keep this order. Mapper copies the fields in
 * both directions.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.quiz.DishMenuItemConstructQuestionStatisticItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class DishMenuItemConstructQuestionStatisticItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,

    val ingredientIds: MutableList<Int> = mutableListOf(),
    val menuItemId: Int? = null,
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier = questionIdentifier,
    isCorrectAnswer = isCorrectAnswer,
    createDateTime = createDateTime
), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        // The count is written before the ids so the reader can size its loop: ingredients [4, 9]
        // write 2, 4, 9.
        parcel.writeInt(ingredientIds.size)

        ingredientIds.forEach { parcel.writeInt(it) }
        // menuItemId comes after the list, written as 1 plus the id when set, or a single 0 when
        // null.
        if (menuItemId != null) {
            parcel.writeInt(1)
            parcel.writeInt(menuItemId)
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<DishMenuItemConstructQuestionStatisticItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): DishMenuItemConstructQuestionStatisticItemViewEntity {
            val questionIdentifier = parcel.readString()!!
            val isCorrectAnswer = parcel.readInt() != 0
            val createDateTime = parcel.readLong()
            // Reading the count first and then exactly that many ints leaves the parcel positioned
            // on the menuItemId flag.
            val numberIngridients = parcel.readInt()
            val ingredientIds: MutableList<Int> = mutableListOf()
            repeat(numberIngridients) { ingredientIds.add(parcel.readInt()) }

            // The id is read only when the flag is non-zero, matching the single 0 that the writer
            // emits for null.
            val menuItemId = if (parcel.readInt() != 0) parcel.readInt() else null

            return DishMenuItemConstructQuestionStatisticItemViewEntity(
                questionIdentifier = questionIdentifier,
                isCorrectAnswer = isCorrectAnswer,
                createDateTime = createDateTime,
                ingredientIds = ingredientIds,
                menuItemId = menuItemId
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<DishMenuItemConstructQuestionStatisticItemViewEntity>(size)
    }

    class Mapper : BaseEntityMapper<DishMenuItemConstructQuestionStatisticItem, DishMenuItemConstructQuestionStatisticItemViewEntity> {
        override fun toEntity(type: DishMenuItemConstructQuestionStatisticItemViewEntity): DishMenuItemConstructQuestionStatisticItem =
            DishMenuItemConstructQuestionStatisticItem().apply {
                questionIdentifier = type.questionIdentifier
                isCorrectAnswer = type.isCorrectAnswer
                createDateTime = type.createDateTime
                ingredientIds = type.ingredientIds
                menuItemId = type.menuItemId
            }

        /**
         * toMutableList gives the view entity its own list, so later changes to ingredientIds here
         * leave the DAO item's list untouched.
         */
        override fun fromEntity(type: DishMenuItemConstructQuestionStatisticItem): DishMenuItemConstructQuestionStatisticItemViewEntity =
            DishMenuItemConstructQuestionStatisticItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,
                ingredientIds = type.ingredientIds.toMutableList(),
                menuItemId = type.menuItemId,
            )
    }
}
