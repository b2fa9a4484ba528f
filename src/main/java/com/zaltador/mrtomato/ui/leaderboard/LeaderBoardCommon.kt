/*
 * Shared keys for leaderboard bundles and arguments. Each value matches its constant's name.
 */
package com.zaltador.mrtomato.ui.leaderboard

object LeaderBoardCommon {
    const val KEY_BUNDLE_ACHIEVEMENT = "KEY_BUNDLE_ACHIEVEMENT"
    const val KEY_BUNDLE_USER_ID = "KEY_BUNDLE_USER_ID"
    const val KEY_BUNDLE_FILTER = "KEY_BUNDLE_FILTER"
    const val KEY_ARG_BACK_BEHAVIOR_ENABLED = "KEY_ARG_BACK_BEHAVIOR_ENABLED"
}
