/*
 * Models a question whose content comes from a user-defined question: its id, name, type code,
 * option list and the values marking correct options, plus an image. Every field is nullable and
 * starts as null, so a key missing from the JSON stays null. equals compares these values on top
 * of the base fields, and hashCode skips any that are null.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionOption

class CustomQuestionType : BaseQuestion() {
    @SerializedName("questionId")
    var questionId: Int? = null

    @SerializedName("questionName")
    var questionName: String? = null

    @SerializedName("customQuestionType")
    var customQuestionType: Int? = null

    @SerializedName("correctOptions")
    var correctOptions: List<Int>? = null

    @SerializedName("options")
    var options: List<CustomQuestionOption>? = null

    @SerializedName("image")
    var image: String? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // The == checks are null-safe, so two questions that both lack options or correctOptions
        // still count as equal on those fields.
        return other is CustomQuestionType && super.equals(other) && questionId == other.questionId && questionName == other.questionName && customQuestionType == other.customQuestionType && correctOptions == other.correctOptions && options == other.options
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // questionId and customQuestionType are Ints, so their raw values are added directly
        // without calling hashCode.
        questionId?.let { result = 31 * result + it }
        questionName?.let { result = 31 * result + it.hashCode() }
        etiquette?.let { result = 31 * result + it.hashCode() }
        customQuestionType?.let { result = 31 * result + it }
        correctOptions?.let { result = 31 * result + it.hashCode() }
        options?.let { result = 31 * result + it.hashCode() }
        return result
    }
}
