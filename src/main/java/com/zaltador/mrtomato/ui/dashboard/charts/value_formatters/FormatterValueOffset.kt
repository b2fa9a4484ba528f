/*
 * Maps a drawn axis value back to its data index.
 */
package com.zaltador.mrtomato.ui.dashboard.charts.value_formatters

data class FormatterValueOffset(
    val position: Int,
    val offset: Float
)
