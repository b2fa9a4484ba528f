/*
 * Holds display strings for one shift, its type code and a change-request flag; as a plain class
 * it compares by reference.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.common.data

class ViewShiftBundle(
    val dateFormatted: String,
    val userName: String,
    val startTime: String?,
    val endTime: String?,
    val shiftType: Int,
    val description: String?,
    val isChangeRequestEnabled: Boolean
)
