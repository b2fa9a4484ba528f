/*
 * Shared string keys for bundle arguments and saved state; the back-behavior key links fragment
 * arguments to the view model's handle.
 */
package com.zaltador.mrtomato.ui.statistic

object StatisticsCommon {

    const val KEY_STATISTICS_DATA = "KEY_STATISTICS_DATA"
    const val KEY_USER_DATA = "KEY_USER_DATA"
    const val KEY_MENU_ITEM_TYPE = "KEY_MENU_ITEM_TYPE"
    const val KEY_QUIZ_TYPE = "KEY_QUIZ_TYPE"
    const val KEY_ARG_BACK_BEHAVIOR_ENABLED = "KEY_ARG_BACK_BEHAVIOR_ENABLED"
}
