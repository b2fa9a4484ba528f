/*
 * Describes one question row for the dashboard; isReadable falls back to false when a caller
 * leaves it out.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

data class QuestionAnalyticItemViewEntity(
    val id: Int,
    val type: Int,
    val incorrectPercentage: Int,
    val title: String,
    val categoryTitle: String,
    val categoryId: Int,
    val isReadable: Boolean = false
)
