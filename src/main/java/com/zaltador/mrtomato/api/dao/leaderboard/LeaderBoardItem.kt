/*
 * Holds one leaderboard entry with Gson JSON names: user, restaurant, practice and test
 * performance, ranks, points and achievements. Two lookups pick one achievement from the list, by
 * type and latest date or by type, value and active flag. Parcelable support writes fields in a
 * fixed order that the nested Creator must read back identically, with a presence flag before each
 * nullable object and a count before the achievements.
 */
package com.zaltador.mrtomato.api.dao.leaderboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserItemWithRole

data class LeaderBoardItem(
        @SerializedName("user")
        var user: UserItemWithRole? = null,

        @SerializedName("restaurant")
        var restaurant: RestaurantSimple? = null,


        @SerializedName("practicePerformance")
        var practicePerformance: LeaderBoardPerformance? = null,

        @SerializedName("testPerformance")
        var testPerformance: LeaderBoardPerformance? = null,

        @SerializedName("rankInRestaurant")
        var rankInRestaurant: Int = 0,

        @SerializedName("rankInChain")
        var rankInChain: Int = 0,

        @SerializedName("points")
        var points: Int = 0,

        @SerializedName("achievements")
        var achievements: List<LeaderBoardAchievement> = mutableListOf()) : Parcelable {


    /**
     * Keeps achievements of the given type, sorts them ascending by date with a stable sort and
     * takes the last, so the latest wins; on equal dates the later list entry wins, and no match
     * gives null.
     */
    fun getLastAchievementByType(achievementType: Int): LeaderBoardAchievement? =
            achievements.filter { it.type == achievementType }
                    .sortedWith(AchievementDateComparator)
                    .lastOrNull()

    /**
     * No sorting here: among active entries matching both type and value, the one furthest down
     * the list is returned, or null.
     */
    fun getAchievementByTypeAndValue(achievementType: Int, achievementValue: Int): LeaderBoardAchievement? =
            achievements.filter { it.isActive && it.type == achievementType && it.value == achievementValue }
                    .lastOrNull()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable object is preceded by 1 when present and 0 when null so the reader knows
     * whether to parse it; any change to this order needs the same change in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        user.let { it ->
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)

            } else parcel.writeInt(0)
        }
        restaurant.let { it ->
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else parcel.writeInt(0)
        }
        practicePerformance.let { it ->
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else parcel.writeInt(0)
        }
        testPerformance.let { it ->
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else parcel.writeInt(0)
        }
        parcel.writeInt(rankInRestaurant)
        parcel.writeInt(rankInChain)
        parcel.writeInt(points)

        // The size goes first so the reader repeats exactly that many reads, e.g. 3 followed by
        // three achievements.
        achievements.also {
            parcel.writeInt(it.size)

            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        }


    }

    class Creator : Parcelable.Creator<LeaderBoardItem> {
        override fun createFromParcel(parcel: Parcel): LeaderBoardItem {

            val itemWithRole: UserItemWithRole? = if (parcel.readInt() != 0)
                UserItemWithRole.CREATOR.createFromParcel(parcel)
            else
                null
            val simple: RestaurantSimple? = if (parcel.readInt() != 0)
                RestaurantSimple.CREATOR.createFromParcel(parcel)
            else
                null
            val practice: LeaderBoardPerformance? = if (parcel.readInt() != 0)
                LeaderBoardPerformance.CREATOR.createFromParcel(parcel)
            else
                null
            val test: LeaderBoardPerformance? = if (parcel.readInt() != 0)
                LeaderBoardPerformance.CREATOR.createFromParcel(parcel)
            else
                null

            // Arguments are evaluated left to right, so the three readInt calls consume
            // rankInRestaurant, rankInChain and points in written order.
            return LeaderBoardItem(itemWithRole,
                    simple,
                    practice,
                    test,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    mutableListOf<LeaderBoardAchievement>().also { list ->
                        repeat(parcel.readInt()) { _ -> list.add(LeaderBoardAchievement.CREATOR.createFromParcel(parcel)) }
                    }
            )
        }

        override fun newArray(size: Int): Array<LeaderBoardItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderBoardItem> = Creator()

        fun empty() = LeaderBoardItem()
    }
}
