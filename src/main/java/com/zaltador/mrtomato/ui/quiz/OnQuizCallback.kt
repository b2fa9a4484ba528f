/*
 * Callbacks a quiz host implements: move to the next question, record an answer's statistic item,
 * or open a related wine, dish or etiquette entry by id.
 */
package com.zaltador.mrtomato.ui.quiz

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem

interface OnQuizCallback {
    fun goToNextQuestion()
    fun applyAnswer(questionStatisticItem: BaseQuestionStatisticItem)
    fun onShowRelatedWineMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int,
    )

    fun onShowRelatedDishMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int,
    )

    fun onShowRelatedEtiquette(categoryId: Int, categoryName: String?, etiquetteId: Int)

}
