/*
 * Wraps the leaderboard and achievement calls of NetworkService as Observables of Optional, and
 * keeps some local state. Each call goes through networkService.process and is then mapped to an
 * Optional payload or a success flag. getRestaurantLeaderBoard caches the board it receives in
 * mLeaderBoard and pushes it to leaderBoardPublishSubject. The synchronous
 * getUserProfileLeaderBoard(userId) reads only that cache, so it finds nothing until a restaurant
 * board has been mapped. Separately, a private SharedPreferences file records the date on which
 * each achievement type was last shown.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import android.content.SharedPreferences

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoard
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardItem
import com.zaltador.mrtomato.api.dao.leaderboard.share.LeaderBoardFacebookShareData

import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor

class LeaderBoardService(
    val appContext: Context,
    val networkService: NetworkService
) {

    /**
     * A PublishProcessor does not replay, so a subscriber gets only the boards mapped after it
     * subscribed.
     */
    var leaderBoardPublishSubject: PublishProcessor<LeaderBoard> =
        PublishProcessor.create<LeaderBoard>()

    var mLeaderBoard: LeaderBoard? = null

    private val sharedPreferences: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE)

    fun getRestaurantLeaderBoard(
        restaurantId: Int,
        year: Int,
        month: Int
    ): Observable<Optional<LeaderBoard>> {
        return networkService.process(
            networkService.api.getRestaurantLeaderBoard(
                restaurantId, year, month)
        )
            .map {
                // A response with no value is cached as LeaderBoard.empty(). Reading it back into
                // a local val lets the null check smart-cast, which a mutable property cannot do.
                mLeaderBoard = it.optional.value ?: LeaderBoard.empty()
                val leaderBoard = mLeaderBoard
                if (leaderBoard != null) {
                    leaderBoardPublishSubject.onNext(leaderBoard)
                }
                Optional(mLeaderBoard)
            }
    }

    /**
     * Returns the first cached item whose user id matches, in list order. It returns null when no
     * board is cached, when the board's items are null, or when no item matches.
     */
    fun getUserProfileLeaderBoard(userId: Int): LeaderBoardItem? {
        if (mLeaderBoard != null && mLeaderBoard!!.items != null) {
            val leaderBoardItems = mLeaderBoard!!.items!!.filter {
                it.user?.id == userId
            }
            if (leaderBoardItems.isNotEmpty()) {
                return leaderBoardItems[0]
            }
        }
        return null
    }

    fun getUserProfileLeaderBoard(
        userId: Int,
        year: Int,
        month: Int
    ): Observable<Optional<LeaderBoardItem>> {

        return networkService.process(networkService.api.getUserProfileLeaderBoard(userId, year, month))
            .map { it.optional }
    }

    /**
     * The result carries only the response's isSuccess flag and drops any payload.
     */
    fun sendGameUsageStatistics(): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.addGameUsageStatItem())
            .map {
                Optional(it.isSuccess)
            }
    }

    fun sendReceivedAchievementStatItem(item: LeaderBoardAchievement): Observable<Optional<Boolean>> {
        return networkService.process(
            networkService.api.addReceivedAchievementStatItem(
                item
            )
        )
            .map {
                Optional(it.isSuccess)
            }
    }

    fun getFacebookShareData(achievements: List<LeaderBoardAchievement>): Observable<Optional<LeaderBoardFacebookShareData>> {
        return networkService.getFacebookShareData(achievements)
                .map {
                    it.optional
                }
    }

    fun getFacebookPreview(
        achievementType: Int,
        value: Int
    ): Observable<Optional<LeaderBoardFacebookShareData>> {
        return networkService.getFacebookPreview(achievementType, value)
            .map {
                it.optional
            }
    }

    /**
     * Returns true only when the stored string equals date exactly, so callers must pass dates in
     * the same format used with setAchievementShowed. Types outside 1 to 3 all share the unknown
     * key, so they read and overwrite one common date.
     */
    fun isAchievementShowed(achievementType: Int, date: String): Boolean {
        val key: String = LeaderBoardService.getKeyForAchievementType(achievementType)
        return if (sharedPreferences.contains(key)) {
            true == sharedPreferences.getString(key, null)?.equals(date)
        } else false
    }

    fun setAchievementShowed(achievementType: Int, date: String) {
        sharedPreferences.edit().putString(LeaderBoardService.getKeyForAchievementType(
            achievementType
        ), date).apply()
    }

    /**
     * Wipes every entry in LEADER_BOARD_PREFS, so every achievement type reads as not shown
     * afterwards.
     */
    fun clearAchievements() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        const val KEY_ACHIEVEMENT_UNKNOWN = "KEY_ACHIEVEMENT_UNKNOWN"
        const val KEY_ACHIEVEMENT_CORRECT_ANSWERS_ONE_BY_ONE_COUNT =
            "KEY_ACHIEVEMENT_CORRECT_ANSWERS_ONE_BY_ONE_COUNT"
        const val KEY_ACHIEVEMENT_APP_USAGE_DAY_BY_DAY_COUNT = "KEY_ACHIEVEMENT_APP_USAGE_DAY_BY_DAY_COUNT"
        const val KEY_ACHIEVEMENT_PRACTICE_DAY_BY_DAY_COUNT = "KEY_ACHIEVEMENT_PRACTICE_DAY_BY_DAY_COUNT"
        const val PREFS_NAME = "LEADER_BOARD_PREFS"

        /**
         * For example, 2 maps to the app-usage key, while 0 or 7 fall through to
         * KEY_ACHIEVEMENT_UNKNOWN.
         */
        fun getKeyForAchievementType(achievementType: Int): String {
            return when (achievementType) {
                1 -> KEY_ACHIEVEMENT_CORRECT_ANSWERS_ONE_BY_ONE_COUNT
                2 -> KEY_ACHIEVEMENT_APP_USAGE_DAY_BY_DAY_COUNT
                3 -> KEY_ACHIEVEMENT_PRACTICE_DAY_BY_DAY_COUNT
                else -> KEY_ACHIEVEMENT_UNKNOWN
            }
        }
    }
}
