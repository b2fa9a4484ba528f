/*
 * Describes one leaderboard achievement, with its kind code, value, active flag, points and date
 * string. Gson maps it from the JSON keys named in the annotations, and Android passes it between
 * components through a Parcel. The nested Type object lists the allowed kind codes, 1 to 9. The
 * parcel constructor and writeToParcel must keep the same field order.
 */
package com.zaltador.mrtomato.api.dao.leaderboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.annotation.AnnotationRetention

data class LeaderBoardAchievement(
    @SerializedName("type") var type: Int = Type.CORRECT_ANSWERS_ONE_BY_ONE_COUNT,
    @SerializedName("value") var value: Int = 0,
    @SerializedName("isActive") var isActive: Boolean = true,
    @SerializedName("points") var points: Int = 0,
    @SerializedName("date") var date: String = ""
) : Parcelable {
    /**
     * Mirrors the writeToParcel order: type, value, isActive as 0/1, points, date. The date read
     * is asserted non-null, so a parcel holding a null string in that position throws
     * NullPointerException.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        0 != source.readInt(),
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeInt(value)
        writeInt((if (isActive) 1 else 0))
        writeInt(points)
        writeString(date)
    }

    object Type {
        const val CORRECT_ANSWERS_ONE_BY_ONE_COUNT = 1
        const val APP_USAGE_DAY_BY_DAY_COUNT = 2
        const val PRACTICE_DAY_BY_DAY_COUNT = 3
        const val CHECKLISTS_USAGE_DAY_BY_DAY_COUNT = 4
        const val MESSENGER_USAGE_DAY_BY_DAY_COUNT = 5
        const val CORK_ACADEMY_ANSWERS_ONE_BY_ONE_COUNT = 6
        const val SOCIALLY_ACTIVE_DAY_BY_DAY_COUNT = 7
        const val GAME_USAGE_DAY_BY_DAY_COUNT = 8
        const val GENIUS_PASS_TEST = 9

        /**
         * Holds all nine codes in ascending order. A constant added above is left out of this list
         * unless it is added here too.
         */
        val asList = listOf(
            CORRECT_ANSWERS_ONE_BY_ONE_COUNT,
            APP_USAGE_DAY_BY_DAY_COUNT,
            PRACTICE_DAY_BY_DAY_COUNT,
            CHECKLISTS_USAGE_DAY_BY_DAY_COUNT,
            MESSENGER_USAGE_DAY_BY_DAY_COUNT,
            CORK_ACADEMY_ANSWERS_ONE_BY_ONE_COUNT,
            SOCIALLY_ACTIVE_DAY_BY_DAY_COUNT,
            GAME_USAGE_DAY_BY_DAY_COUNT,
            GENIUS_PASS_TEST
        )

        /**
         * Kept only in source, so it has no effect at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class IntLeaderBoardAchievementType
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderBoardAchievement> =
            object : Parcelable.Creator<LeaderBoardAchievement> {
                override fun createFromParcel(source: Parcel): LeaderBoardAchievement =
                    LeaderBoardAchievement(source)

                override fun newArray(size: Int): Array<LeaderBoardAchievement?> =
                    arrayOfNulls(size)
            }
    }
}
