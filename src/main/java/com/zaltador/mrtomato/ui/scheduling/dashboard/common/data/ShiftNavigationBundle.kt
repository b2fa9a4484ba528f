/*
 * Carries a date, user id and name, plus an optional shift id.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.common.data

data class ShiftNavigationBundle(
        val date: Long,
        val userId: Int,
        val userName: String?,
        val shiftId: String? = null
)
