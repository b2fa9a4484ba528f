/*
 * Defines the events the application hub pushes to subscribers; receiving an achievement is the
 * only one.
 */
package com.zaltador.mrtomato.model.app_hub

import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement

sealed class AppHubEvent {
    data class OnReceiveAchievementEvent(val achievement: LeaderBoardAchievement) : AppHubEvent()
}
