/*
 * Statistic for a custom question: a question id, optional menu, wine and etiquette ids, and the
 * options the user selected. All of these take part in equality, and the non-null ones in the
 * hash.
 */
package com.zaltador.mrtomato.api.dao.statistic.quiz

import com.google.gson.annotations.SerializedName

class CustomQuestionStatisticsItem : BaseQuestionStatisticItem() {

    /**
     * Идентификатор текущего вопроса.
     */
    @SerializedName("questionId")
    var questionId: Int = 0

    /**
     * This field and the next two ids are nullable: null is compared in equals but left out of
     * hashCode.
     */
    @SerializedName("menuItemId")
    var menuItemId: Int? = null

    @SerializedName("wineItemId")
    var wineItemId: Int? = null

    @SerializedName("etiquetteId")
    var etiquetteId: Int? = null

    /**
     * Идентификаторы вариантов ответов пользователя.
     */
    @SerializedName("selectedOptionIds")
    var selectedOptionIds: List<Int> = emptyList()

    /**
     * selectedOptionIds are compared as lists, element by element and in order, so [1, 2] is not
     * equal to [2, 1].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other is CustomQuestionStatisticsItem) && super.equals(other)
                && questionId == other.questionId
                && menuItemId == other.menuItemId
                && wineItemId == other.wineItemId
                && etiquetteId == other.etiquetteId
                && selectedOptionIds == other.selectedOptionIds
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // questionId cannot be null, so it is always folded in: base hash 1 and questionId 5 give
        // 36 before the optional ids.
        result = 31 * result + questionId
        menuItemId?.let { menuItemId -> result = 31 * result + menuItemId }
        wineItemId?.let { wineItemId -> result = 31 * result + wineItemId }
        etiquetteId?.let { etiquetteId -> result = 31 * result + etiquetteId }
        // The list is never null, so this step always runs; an empty list still adds its own list
        // hash.
        selectedOptionIds?.let { selectedOptionIds -> result = 31 * result + selectedOptionIds.hashCode() }
        return result
    }
}
