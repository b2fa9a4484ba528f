/*
 * Wraps a Gson-mapped list of leaderboard items; empty() returns one whose items are null.
 */
package com.zaltador.mrtomato.api.dao.leaderboard

import com.google.gson.annotations.SerializedName

class LeaderBoard(@SerializedName("items") var items: List<LeaderBoardItem>? = null) {

    companion object {
        fun empty() = LeaderBoard()
    }

}
