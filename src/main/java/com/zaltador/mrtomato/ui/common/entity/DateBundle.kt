/*
 * Holds a calendar date as separate day, month and year numbers.
 */
package com.zaltador.mrtomato.ui.common.entity

data class DateBundle(
    val day: Int,
    val month: Int,
    val year: Int
)
