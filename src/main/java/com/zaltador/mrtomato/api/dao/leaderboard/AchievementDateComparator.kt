/*
 * Orders leaderboard achievements by ascending date by comparing their date values.
 */
package com.zaltador.mrtomato.api.dao.leaderboard

internal object AchievementDateComparator : Comparator<LeaderBoardAchievement> {
    override fun compare(obj1: LeaderBoardAchievement, obj2: LeaderBoardAchievement): Int = obj1.date.compareTo(obj2.date)

}
