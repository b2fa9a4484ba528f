/*
 * Immutable value pairing a nullable list of leaderboard items with a boolean flag that defaults
 * to false.
 */
package com.zaltador.mrtomato.ui.leaderboard.list.entity

import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity

data class LeaderBoardDataViewModel(
    val items: List<LeaderBoardItemViewEntity>?,
    val moveToTopAfterUpdate: Boolean = false
)
