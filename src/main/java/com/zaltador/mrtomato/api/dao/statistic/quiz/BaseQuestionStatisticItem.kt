package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

/**
 * Open so each question kind adds its own fields; Gson reads and writes these inherited fields as
 * well.
 */
open class BaseQuestionStatisticItem {

    /**
     * Идентификатор вопроса.
     */
    @SerializedName("questionIdentifier")
    var questionIdentifier: String = ""

    /**
     * Дата создания вопроса.
     */
    @SerializedName("createDateTime")
    var createDateTime: Long = 0

    /**
     * Признак текущей правильности ответа.
     */
    @SerializedName("isCorrectAnswer")
    var isCorrectAnswer: Boolean = false
}
