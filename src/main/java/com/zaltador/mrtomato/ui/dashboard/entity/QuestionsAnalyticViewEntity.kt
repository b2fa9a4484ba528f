/*
 * Pairs a list of question rows with the Int state that comes with the list.
 */
package com.zaltador.mrtomato.ui.dashboard.entity

data class QuestionsAnalyticViewEntity(
    val items: List<QuestionAnalyticItemViewEntity>,
    val state: Int
)
