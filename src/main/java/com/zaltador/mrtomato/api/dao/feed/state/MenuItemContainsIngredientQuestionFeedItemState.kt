/*
 * Quiz state for an ingredient question that adds a Boolean selected variant to the base
 * statistics and correctness fields, and parcels all three itself.
 */
package com.zaltador.mrtomato.api.dao.feed.state

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity

data class MenuItemContainsIngredientQuestionFeedItemState(override var statisticItem: BaseQuestionStatisticItemViewEntity? = null,
                                                           override var isCorrect: Boolean = false,
                                                           val selectedVariant: Boolean = false
) :
    BaseQuizItemState(statisticItem, isCorrect),
    Parcelable {

    /**
     * The order must match writeToParcel: the statistics parcelable, then isCorrect, then
     * selectedVariant as ints, where any nonzero value reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MenuItemContainsIngredientQuestionFeedItemState::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Booleans are written as 1 or 0, so isCorrect true with selectedVariant false writes 1 and
     * then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(statisticItem, flags)
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeInt(if (selectedVariant) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it serves as the static Parcelable creator the
     * Android framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<MenuItemContainsIngredientQuestionFeedItemState> {

        override fun createFromParcel(parcel: Parcel): MenuItemContainsIngredientQuestionFeedItemState {
            return MenuItemContainsIngredientQuestionFeedItemState(parcel)
        }

        override fun newArray(size: Int): Array<MenuItemContainsIngredientQuestionFeedItemState?> {
            return arrayOfNulls(size)
        }
    }

}
