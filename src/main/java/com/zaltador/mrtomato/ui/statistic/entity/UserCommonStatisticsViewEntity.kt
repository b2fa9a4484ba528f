/*
 * Carries one user's aggregate quiz counts and percentages, converted from the
 * UserCommonStatistics API object by the nested Mapper and passed between Android components as a
 * Parcelable. writeToParcel stores fields in declaration order and puts an int flag before the
 * nullable user and percentages. The private Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.statistic.UserCommonStatistics
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import kotlinx.parcelize.parcelableCreator

data class UserCommonStatisticsViewEntity(
    var user: UserItemWithRoleViewEntity? = null,
    var totalQuestions: Int = 0,
    var totalAnswers: Int = 0,
    var correctAnswers: Int = 0,
    var incorrectAnswers: Int = 0,
    var coveragePercentage: Double? = 0.0,
    var correctPercentage: Double? = 0.0,
    var category: StatisticsCategorySimpleViewEntity = StatisticsCategorySimpleViewEntity()
) : Parcelable {
    class Mapper :
        BaseSimpleEntityMapper<UserCommonStatistics, UserCommonStatisticsViewEntity> {
        /**
         * Copies API fields by position, so a null user stays null. Category is not passed, so it
         * keeps its default empty StatisticsCategorySimpleViewEntity.
         */
        override fun fromEntity(type: UserCommonStatistics): UserCommonStatisticsViewEntity {
            return UserCommonStatisticsViewEntity(
                type.user?.let { user ->
                    UserItemWithRoleViewEntity.Mapper().fromEntity(user)
                },
                type.totalQuestions,
                type.totalAnswers,
                type.correctAnswers,
                type.incorrectAnswers,
                type.coveragePercentage,
                type.correctPercentage
            )
        }
    }

    private constructor(parcelIn: Parcel) : this(
        parcelIn.readInt().let {
            // A flag of 0 means the user was null on write, so no user bytes follow and the next
            // read is totalQuestions.
            it.takeIf { it != 0 }?.let {
                UserItemWithRoleViewEntity.CREATOR.createFromParcel(parcelIn)
            }
        }, parcelIn.readInt(), parcelIn.readInt(), parcelIn.readInt(), parcelIn.readInt(),
        parcelIn.readInt().let { isNotNull ->
            isNotNull.takeIf { it != 0 }?.let { parcelIn.readDouble() }
        }, parcelIn.readInt().let { isNotNull ->
            isNotNull.takeIf { it != 0 }?.let { parcelIn.readDouble() }
        }, parcelableCreator<StatisticsCategorySimpleViewEntity>().createFromParcel(parcelIn)
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 1 is followed by the user's own parcel data and flag 0 by nothing; the constructor
        // branches on this flag.
        user?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(totalQuestions)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(correctAnswers)
        parcel.writeInt(incorrectAnswers)
        // For coveragePercentage 75.0 this writes 1 then 75.0; for null it writes only 0, which
        // the constructor turns back into null.
        coveragePercentage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        correctPercentage?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        // Category is non-null, so it goes last with no flag and is read back through
        // parcelableCreator.
        category.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserCommonStatisticsViewEntity> {
        override fun createFromParcel(parcel: Parcel): UserCommonStatisticsViewEntity {
            return UserCommonStatisticsViewEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserCommonStatisticsViewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
