/*
 * Holds the statistics of one answered custom question as a view-layer value that can cross
 * Android Parcels and convert to and from the CustomQuestionStatisticsItem DAO type. writeToParcel
 * and CREATOR.createFromParcel must handle fields in the same order: identifier, correctness flag,
 * timestamp, questionId, then three nullable ids each behind a presence flag, then a
 * length-prefixed option list. Mapper copies every field one-to-one in both directions, so a new
 * field has to be added to the constructor, both parcel methods and both Mapper methods.
 */
package com.zaltador.mrtomato.ui.quiz.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.statistic.quiz.CustomQuestionStatisticsItem
import com.zaltador.mrtomato.common.BaseEntityMapper

/**
 * When a caller omits them, questionId defaults to 0, the three item ids to null and
 * selectedOptionIds to an empty list; only the first three fields go to the base class.
 */
data class CustomQuestionStatisticsItemViewEntity(
    override val questionIdentifier: String,
    override val isCorrectAnswer: Boolean,
    override val createDateTime: Long,

    val questionId: Int = 0,
    val menuItemId: Int? = null,
    val wineItemId: Int? = null,
    val etiquetteId: Int? = null,
    val selectedOptionIds: List<Int> = emptyList(),
) : BaseQuestionStatisticItemViewEntity(
    questionIdentifier = questionIdentifier,
    isCorrectAnswer = isCorrectAnswer,
    createDateTime = createDateTime,
), Parcelable {
    /**
     * No file descriptors are written, so the content mask is 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIdentifier)
        // The Boolean is stored as Int 1 or 0, and createFromParcel treats any non-zero value as
        // true.
        parcel.writeInt(if (isCorrectAnswer) 1 else 0)
        parcel.writeLong(createDateTime)
        parcel.writeInt(questionId)
        // Each nullable id is written as a presence flag, with the value after it only when set:
        // menuItemId 5 writes 1, 5, and null writes just 0.
        if (menuItemId != null) {
            parcel.writeInt(1)
            parcel.writeInt(menuItemId)
        } else parcel.writeInt(0)
        if (wineItemId != null) {
            parcel.writeInt(1)
            parcel.writeInt(wineItemId)
        } else parcel.writeInt(0)
        if (etiquetteId != null) {
            parcel.writeInt(1)
            parcel.writeInt(etiquetteId)
        } else parcel.writeInt(0)
        // The size goes first so the reader knows how many ints follow: [3, 7] writes 2, 3, 7, and
        // an empty list writes only 0.
        parcel.writeInt(selectedOptionIds.size)
        selectedOptionIds.forEach { parcel.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<CustomQuestionStatisticsItemViewEntity> {
        override fun createFromParcel(parcel: Parcel): CustomQuestionStatisticsItemViewEntity {
            // writeToParcel always writes the non-null questionIdentifier here, so !! holds for
            // parcels it produced; a null string read at this point throws NullPointerException.
            val questionIdentifier = parcel.readString()!!
            val isCorrectAnswer = parcel.readInt() != 0
            val createDateTime = parcel.readLong()
            val questionId = parcel.readInt()
            // The flag is read first, and the value only when the flag is non-zero, matching the
            // writer so that the reads after it stay aligned.
            val menuItemId = if (parcel.readInt() != 0) parcel.readInt() else null
            val wineItemId = if (parcel.readInt() != 0) parcel.readInt() else null
            val etiquetteId = if (parcel.readInt() != 0) parcel.readInt() else null
            val selectedSize = parcel.readInt()
            val selectedOptionIds: MutableList<Int> = mutableListOf()
            repeat(selectedSize) { selectedOptionIds.add(parcel.readInt()) }

            return CustomQuestionStatisticsItemViewEntity(
                questionIdentifier, isCorrectAnswer, createDateTime,
                questionId, menuItemId, wineItemId, etiquetteId, selectedOptionIds
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CustomQuestionStatisticsItemViewEntity>(size)
    }

    class Mapper : BaseEntityMapper<CustomQuestionStatisticsItem, CustomQuestionStatisticsItemViewEntity> {
        /**
         * Builds the DAO item with its no-argument constructor and then assigns each property from
         * the view entity.
         */
        override fun toEntity(type: CustomQuestionStatisticsItemViewEntity): CustomQuestionStatisticsItem =
            CustomQuestionStatisticsItem().apply {
                questionIdentifier = type.questionIdentifier
                isCorrectAnswer = type.isCorrectAnswer
                createDateTime = type.createDateTime
                questionId = type.questionId
                menuItemId = type.menuItemId
                wineItemId = type.wineItemId
                etiquetteId = type.etiquetteId
                selectedOptionIds = type.selectedOptionIds
            }

        override fun fromEntity(type: CustomQuestionStatisticsItem): CustomQuestionStatisticsItemViewEntity =
            CustomQuestionStatisticsItemViewEntity(
                questionIdentifier = type.questionIdentifier,
                isCorrectAnswer = type.isCorrectAnswer,
                createDateTime = type.createDateTime,

                questionId = type.questionId,
                menuItemId = type.menuItemId,
                wineItemId = type.wineItemId,
                etiquetteId = type.etiquetteId,
                selectedOptionIds = type.selectedOptionIds

            )
    }
}
