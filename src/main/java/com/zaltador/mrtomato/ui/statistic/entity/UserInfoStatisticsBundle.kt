/*
 * Bundles a user and an integer quiz mode into one Parcelable so both can be passed between
 * Android components together.
 */
package com.zaltador.mrtomato.ui.statistic.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity

data class UserInfoStatisticsBundle(
    val userItemWithRole: UserItemWithRoleViewEntity,
    val quizMode : Int
) : Parcelable {
    /**
     * Reads the user first and quizMode second, matching writeToParcel's order. The user has no
     * null flag, so the parcel must always contain one.
     */
    private constructor(parcelIn: Parcel) : this(
        userItemWithRole = UserItemWithRoleViewEntity.CREATOR.createFromParcel(parcelIn),
        quizMode = parcelIn.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userItemWithRole.writeToParcel(parcel, 0)
        parcel.writeInt(quizMode)
    }

    companion object CREATOR : Parcelable.Creator<UserInfoStatisticsBundle> {
        override fun createFromParcel(parcel: Parcel): UserInfoStatisticsBundle {
            return UserInfoStatisticsBundle(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoStatisticsBundle?> {
            return arrayOfNulls(size)
        }
    }
}
