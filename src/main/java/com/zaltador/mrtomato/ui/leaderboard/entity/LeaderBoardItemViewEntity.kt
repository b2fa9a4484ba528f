/*
 * Holds one leaderboard row for the UI: the user, restaurant, practice and test performance,
 * ranks, points and achievements. The row can be passed through an Android Parcel and converted to
 * and from the API LeaderBoardItem by the nested Mapper. writeToParcel and CREATOR must keep the
 * same field order: a 1/0 presence flag before each nullable object, three ints, an achievement
 * count followed by that many achievements, and finally the current-user flag as an int. The
 * Mapper never carries isCurrentUser.
 */
package com.zaltador.mrtomato.ui.leaderboard.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardItem
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity

/**
 * Every property has a default, so the no-argument constructor used by empty() gives null
 * sub-objects, zero ranks and points, no achievements and isCurrentUser false.
 */
data class LeaderBoardItemViewEntity(
    var user: UserItemWithRoleViewEntity? = null,
    var restaurant: RestaurantSimpleViewEntity? = null,
    var practicePerformance: LeaderBoardPerformanceViewEntity? = null,
    var testPerformance: LeaderBoardPerformanceViewEntity? = null,
    var rankInRestaurant: Int = 0,
    var rankInChain: Int = 0,
    var points: Int = 0,
    var achievements: MutableList<LeaderBoardAchievementViewEntity> = mutableListOf(),
    val isCurrentUser: Boolean = false
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LeaderBoardItemViewEntity> {
            override fun createFromParcel(parcel: Parcel): LeaderBoardItemViewEntity {
                // each nullable field is preceded by a presence flag
                val user = if (parcel.readInt() != 0)
                    // The nonzero check matches the 1 that writeToParcel writes when user is
                    // present; a 0 leaves the field null and reads none of its bytes.
                    UserItemWithRoleViewEntity.CREATOR.createFromParcel(parcel) else null
                val restaurant = if (parcel.readInt() != 0)
                    RestaurantSimpleViewEntity.CREATOR.createFromParcel(parcel) else null
                val practicePerformance = if (parcel.readInt() != 0)
                    LeaderBoardPerformanceViewEntity.CREATOR.createFromParcel(parcel) else null
                val testPerformance = if (parcel.readInt() != 0)
                    LeaderBoardPerformanceViewEntity.CREATOR.createFromParcel(parcel) else null
                // These three ints are read in the same order writeToParcel wrote them, so
                // rankInRestaurant, rankInChain and points stay aligned.
                val rankInRestaurant = parcel.readInt()
                val rankInChain = parcel.readInt()
                val points = parcel.readInt()
                val achievements = mutableListOf<LeaderBoardAchievementViewEntity>().apply {
                    // The count comes before the items. A count of 0 gives an empty list, because
                    // 0 until 0 is an empty range.
                    val achievementsArraySize = parcel.readInt()
                    for (i in 0 until achievementsArraySize)
                        // parcelableCreator looks up the achievement's CREATOR, which reads one
                        // item per loop pass in the order it was written.
                        this.add(parcelableCreator<LeaderBoardAchievementViewEntity>().createFromParcel(parcel))
                }
                // Any nonzero int counts as true; writeToParcel only writes 1 or 0.
                val isCurrentUser = parcel.readInt() != 0
                return LeaderBoardItemViewEntity(
                    user, restaurant, practicePerformance, testPerformance,
                    rankInRestaurant, rankInChain, points, achievements, isCurrentUser
                )
            }

            override fun newArray(size: Int): Array<LeaderBoardItemViewEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gives a blank row, for example as a placeholder before real data arrives.
         */
        fun empty(): LeaderBoardItemViewEntity = LeaderBoardItemViewEntity()

    }

    class Mapper : BaseEntityMapper<LeaderBoardItem, LeaderBoardItemViewEntity> {
        /**
         * Nested objects are mapped only when present, so null stays null. Achievements are mapped
         * into a new mutable list, so the API object does not share this entity's list.
         */
        override fun toEntity(type: LeaderBoardItemViewEntity) = LeaderBoardItem(
            user = type.user?.let { UserItemWithRoleViewEntity.Mapper().toEntity(it) },
            restaurant = type.restaurant?.let { RestaurantSimpleViewEntity.Mapper().toEntity(it) },
            practicePerformance = type.practicePerformance?.let { LeaderBoardPerformanceViewEntity.Mapper().toEntity(it) },
            testPerformance = type.testPerformance?.let { LeaderBoardPerformanceViewEntity.Mapper().toEntity(it) },
            rankInRestaurant = type.rankInRestaurant,
            rankInChain = type.rankInChain,
            points = type.points,
            achievements = type.achievements.map { LeaderBoardAchievementViewEntity.Mapper().toEntity(it) }.toMutableList()
        )

        /**
         * isCurrentUser is not passed here, so every row built from API data has isCurrentUser
         * false.
         */
        override fun fromEntity(type: LeaderBoardItem) = LeaderBoardItemViewEntity(
            user = type.user?.let { UserItemWithRoleViewEntity.Mapper().fromEntity(it) },
            restaurant = type.restaurant?.let { RestaurantSimpleViewEntity.Mapper().fromEntity(it) },
            practicePerformance = type.practicePerformance?.let { LeaderBoardPerformanceViewEntity.Mapper().fromEntity(it) },
            testPerformance = type.testPerformance?.let { LeaderBoardPerformanceViewEntity.Mapper().fromEntity(it) },
            rankInRestaurant = type.rankInRestaurant,
            rankInChain = type.rankInChain,
            points = type.points,
            achievements = type.achievements.map { LeaderBoardAchievementViewEntity.Mapper().fromEntity(it) }.toMutableList()
        )

    }

    /**
     * Finds the most recent achievement of a type, whether active or not. Matches are sorted
     * ascending by date and the last one is taken. For example, dates 3, 1 and 2 sort to 1, 2, 3,
     * so the date-3 achievement is returned. Because the sort is stable, among equal dates the one
     * later in the list wins. No match gives null.
     */
    fun getLastAchievementByType(achievementType: Int): LeaderBoardAchievementViewEntity? {
        return achievements.asSequence()
            .filter { it.type == achievementType }
            .sortedBy { it.date }
            .toList()
            .let { if (it.isNotEmpty()) it.last() else null }
    }

    /**
     * Unlike getLastAchievementByType, this does no sorting and returns the last active match in
     * list order; with no match it returns null.
     */
    fun getAchievementByTypeAndValue(achievementType: Int, achievementValue: Int): LeaderBoardAchievementViewEntity? {
        return achievements.asSequence()
            .filter { it.isActive
                    && it.type == achievementType
                    && it.value == achievementValue }
            .toList()
            .lastOrNull()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 1 written here tells createFromParcel that a serialized user follows; the elvis
        // branch writes 0 when user is null.
        user?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        restaurant?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        practicePerformance?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        testPerformance?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeInt(rankInRestaurant)
        parcel.writeInt(rankInChain)
        parcel.writeInt(points)

        // The size is written first so the reader knows how many achievements to read.
        parcel.writeInt(achievements.size)
        achievements.forEach { it.writeToParcel(parcel, 0) }

        // Stored as an int so that the readInt check in createFromParcel gets it back.
        parcel.writeInt((if (isCurrentUser) 1 else 0))
    }
}
