/*
 * Pairs an availability flag with an active flag, both false by default.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.dao

data class FilterState(
    val isAvailable: Boolean = false,
    val isActive: Boolean = false
)
