/*
 * Holds the answer state of a parametric question feed item, meaning the chosen and correct answer
 * indexes plus the inherited statistic item and correctness flag, and lets Android pass it through
 * a Parcel.
 */
package com.zaltador.mrtomato.api.dao.feed.state

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity

data class ParametricQuestionFeedItemState(
    override var statisticItem: BaseQuestionStatisticItemViewEntity? = null,
    override var isCorrect: Boolean = false,
    val answerIndex: Int = 0,
    val correctAnswerIndex: Int = 0
) : BaseQuizItemState(statisticItem, isCorrect), Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * misaligns every later value; the correctness flag comes back true for any nonzero int.
     */
    private constructor(source: Parcel) : this(
        source.readParcelable<BaseQuestionStatisticItemViewEntity>(ParametricQuestionFeedItemState::class.java.classLoader),
        0 != source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(statisticItem, flags)
        // Written as 1 or 0, because the flag travels as a plain int.
        writeInt((if (isCorrect) 1 else 0))
        writeInt(answerIndex)
        writeInt(correctAnswerIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParametricQuestionFeedItemState> =
            object : Parcelable.Creator<ParametricQuestionFeedItemState> {
                override fun createFromParcel(source: Parcel): ParametricQuestionFeedItemState =
                    ParametricQuestionFeedItemState(source)

                override fun newArray(size: Int): Array<ParametricQuestionFeedItemState?> =
                    arrayOfNulls(size)
            }
    }
}
