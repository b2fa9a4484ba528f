/*
 * Carries a user and day position, a shift count, a formatted date and a user name.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.data

data class ShiftMoreMenuBundle(
        val userPosition: Int,
        val dayPosition: Int,
        val shiftCount: Int,
        val dateFormatted: String,
        val userName: String
)
