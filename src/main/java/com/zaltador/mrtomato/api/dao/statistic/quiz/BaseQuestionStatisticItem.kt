/*
 * Base record for one answered quiz question: the question identifier, its creation time and
 * whether the answer is correct, each mapped to a JSON key by Gson's SerializedName. Subclasses
 * extend equals and hashCode, so these three fields always take part in their equality.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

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

    /**
     * Subclasses add their own fields to these through super.equals and super.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The other object must be this type or a subclass of it, and all three fields must match.
        return (other is BaseQuestionStatisticItem) && questionIdentifier == other.questionIdentifier
                && createDateTime == other.createDateTime
                && isCorrectAnswer == other.isCorrectAnswer
    }

    override fun hashCode(): Int {
        // Each field is folded in by multiplying the running result by 31 before adding that
        // field's hash, so every field affects the final value.
        var result = questionIdentifier.hashCode()
        result = 31 * result + createDateTime.hashCode()
        result = 31 * result + isCorrectAnswer.hashCode()
        return result
    }
}
