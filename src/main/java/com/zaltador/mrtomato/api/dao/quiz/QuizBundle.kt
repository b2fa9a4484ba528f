/*
 * Carries the settings for one quiz run (mode, type, category, custom question type and the chosen
 * category, menu item and etiquette ids and names) as a Parcelable. writeToParcel writes the
 * fields as ints and nullable strings in a fixed order, and Creator reads them back in the same
 * order.
 */
package com.zaltador.mrtomato.api.dao.quiz

import android.os.Parcel
import android.os.Parcelable

data class QuizBundle(
    val quizMode: Int = 0,
    val quizType: Int = 0,
    val categoryType: Int = QuestionCategoryType.GENERAL,
    val customQuestionType: Int = 0,
    val categoryId: Int = 0,
    val categoryName: String?,
    val menuItemId: Int = 0,
    val menuItemName: String?,
    val etiquetteId: Int = 0,
    val etiquetteName: String?,
) : Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel exactly, because values are read by position: moving
     * or adding a field on one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quizMode)
        parcel.writeInt(quizType)
        parcel.writeInt(categoryType)
        parcel.writeInt(customQuestionType)
        parcel.writeInt(categoryId)
        parcel.writeString(categoryName)
        parcel.writeInt(menuItemId)
        parcel.writeString(menuItemName)
        parcel.writeInt(etiquetteId)
        parcel.writeString(etiquetteName)
    }

    class Creator : Parcelable.Creator<QuizBundle> {
        override fun createFromParcel(parcel: Parcel) = QuizBundle(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<QuizBundle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is how the Parcelable framework finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuizBundle> = Creator()
    }
}
