package com.zaltador.mrtomato.ui.quiz.entity

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity

/**
 * One quiz question as shown on screen. quizType is the server's question type name, and the
 * statistics members build the answer record sent back for this question.
 */
interface BaseQuizQuestionViewEntity {
    val id: String
    val quizType: String
    val questionMaterialItem: QuestionMaterialItem?

    val statisticsItem: BaseQuestionStatisticItem?

    fun getStatisticsItemViewEntity(isCorrectAnswer: Boolean, createDateTime: Long): BaseQuestionStatisticItemViewEntity?
}
