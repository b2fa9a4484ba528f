/*
 * Pairs a position with a millisecond timestamp and an integer period type.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

data class DateToPeriodTypeViewEntity(
    val position: Int,
    val unixTimeMs: Long,
    val periodType: Int
)
