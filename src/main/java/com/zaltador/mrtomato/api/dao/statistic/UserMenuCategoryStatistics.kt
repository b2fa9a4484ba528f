/*
 * Holds one category's statistics, filled by Gson from JSON and able to pass through an Android
 * Parcel. writeToParcel writes the twelve fields in constructor order, and
 * Creator.createFromParcel reads them back by position in that same order, so both lists must
 * change together. The Boolean is written as an int. CREATOR exposes the Creator under the static
 * name that unparcelling code looks up.
 */
package com.zaltador.mrtomato.api.dao.statistic

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UserMenuCategoryStatistics(

        @SerializedName("categoryId") var categoryId: Int = 0,
        @SerializedName("categoryType") var categoryType: Int = 0,
        @SerializedName("categoryName") var categoryName: String? = null,
        @SerializedName("categoryImage") var categoryImage: String? = null,

        @SerializedName("totalQuestions") var totalQuestions: Int = 0,
        @SerializedName("totalAnswers") var totalAnswers: Int = 0,
        @SerializedName("correctAnswers") var correctAnswers: Int = 0,
        @SerializedName("incorrectAnswers") var incorrectAnswers: Int = 0,
        @SerializedName("coveragePercentage") var coveragePercentage: Double = 0.0,
        @SerializedName("correctPercentage") var correctPercentage: Double = 0.0,
        
        @SerializedName("lastActivityDateTime") var lastActivityDateTime: String? = null,
        @SerializedName("isUserHasAccessToTest") var isUserHasAccessToTest : Boolean = false

) : Parcelable {

    /**
     * No file descriptors or other special objects are written, so the contents flag is zero.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeInt(categoryType)
        parcel.writeString(categoryName)
        parcel.writeString(categoryImage)
        parcel.writeInt(totalQuestions)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(correctAnswers)
        parcel.writeInt(incorrectAnswers)
        parcel.writeDouble(coveragePercentage)
        parcel.writeDouble(correctPercentage)
        parcel.writeString(lastActivityDateTime)
        // The flag is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isUserHasAccessToTest) 1 else 0);
    }

    class Creator : Parcelable.Creator<UserMenuCategoryStatistics> {

        override fun createFromParcel(parcel: Parcel): UserMenuCategoryStatistics {
            // Arguments are read positionally to match the write order: four category values, four
            // counts, two doubles, the date string and the flag. Reading one value out of order
            // shifts every later read.
            return UserMenuCategoryStatistics(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, which Parcelable.Creator uses to
         * allocate typed arrays.
         */
        override fun newArray(size: Int): Array<UserMenuCategoryStatistics?> {
            return arrayOfNulls(size);
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserMenuCategoryStatistics> = Creator()
    }
}
