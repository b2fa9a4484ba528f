/*
 * Holds one category's quiz statistics for a user (question, answer and correct/incorrect counts,
 * two percentages, last activity time and a test-access flag) so they can travel between Android
 * components as a Parcelable. The nested Mapper copies every field to and from the API-side
 * UserMenuCategoryStatistics, in both directions. writeToParcel and CREATOR.createFromParcel form
 * one pair: they write and read the fields in the same fixed order, and each must change whenever
 * the other does.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.common.BaseEntityMapper

data class UserMenuCategoryStatisticsViewEntity(
    var categoryId: Int = 0,
    var categoryType: Int = 0,
    var categoryName: String? = null,
    var categoryImage: String? = null,
    var totalQuestions: Int = 0,
    var totalAnswers: Int = 0,
    var correctAnswers: Int = 0,
    var incorrectAnswers: Int = 0,
    var coveragePercentage: Double = 0.0,
    var correctPercentage: Double = 0.0,
    var lastActivityDateTime: String? = null,
    var isUserHasAccessToTest: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel has no field names, only position, so this write order must stay identical to the
     * read order in createFromParcel below. Inserting a field here without also inserting it there
     * shifts every later read, and a string read would then land on int data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeInt(categoryType)
        // categoryName, categoryImage and lastActivityDateTime may be null; writeString and
        // readString carry null through unchanged.
        parcel.writeString(categoryName)
        parcel.writeString(categoryImage)
        parcel.writeInt(totalQuestions)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(correctAnswers)
        parcel.writeInt(incorrectAnswers)
        parcel.writeDouble(coveragePercentage)
        parcel.writeDouble(correctPercentage)
        parcel.writeString(lastActivityDateTime)
        // The Boolean is written as an int, 1 for true and 0 for false. createFromParcel turns it
        // back with a != 0 test.
        parcel.writeInt(if (isUserHasAccessToTest) 1 else 0)
    }

    /**
     * Copies field by field in both directions, so fromEntity(toEntity(x)) gives an equal object.
     * A new property must be added to both functions here and to both parcel methods.
     */
    class Mapper : BaseEntityMapper<UserMenuCategoryStatistics, UserMenuCategoryStatisticsViewEntity> {

        override fun fromEntity(type: UserMenuCategoryStatistics): UserMenuCategoryStatisticsViewEntity {
            return UserMenuCategoryStatisticsViewEntity(
                categoryId = type.categoryId,
                categoryType = type.categoryType,
                categoryName = type.categoryName,
                categoryImage = type.categoryImage,
                totalQuestions = type.totalQuestions,
                totalAnswers = type.totalAnswers,
                correctAnswers = type.correctAnswers,
                incorrectAnswers = type.incorrectAnswers,
                coveragePercentage = type.coveragePercentage,
                correctPercentage = type.correctPercentage,
                lastActivityDateTime = type.lastActivityDateTime,
                isUserHasAccessToTest = type.isUserHasAccessToTest
            )
        }

        override fun toEntity(type: UserMenuCategoryStatisticsViewEntity): UserMenuCategoryStatistics {
            return UserMenuCategoryStatistics(
                categoryId = type.categoryId,
                categoryType = type.categoryType,
                categoryName = type.categoryName,
                categoryImage = type.categoryImage,
                totalQuestions = type.totalQuestions,
                totalAnswers = type.totalAnswers,
                correctAnswers = type.correctAnswers,
                incorrectAnswers = type.incorrectAnswers,
                coveragePercentage = type.coveragePercentage,
                correctPercentage = type.correctPercentage,
                lastActivityDateTime = type.lastActivityDateTime,
                isUserHasAccessToTest = type.isUserHasAccessToTest
            )
        }
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static field called CREATOR, which Android
     * looks up when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserMenuCategoryStatisticsViewEntity> {

        override fun createFromParcel(parcel: Parcel): UserMenuCategoryStatisticsViewEntity {
            return UserMenuCategoryStatisticsViewEntity(
                categoryId = parcel.readInt(),
                categoryType = parcel.readInt(),
                categoryName = parcel.readString(),
                categoryImage = parcel.readString(),
                totalQuestions = parcel.readInt(),
                totalAnswers = parcel.readInt(),
                correctAnswers = parcel.readInt(),
                incorrectAnswers = parcel.readInt(),
                coveragePercentage = parcel.readDouble(),
                correctPercentage = parcel.readDouble(),
                lastActivityDateTime = parcel.readString(),
                isUserHasAccessToTest = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array filled with nulls, sized as the caller asks; the caller fills it in.
         */
        override fun newArray(size: Int): Array<UserMenuCategoryStatisticsViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
