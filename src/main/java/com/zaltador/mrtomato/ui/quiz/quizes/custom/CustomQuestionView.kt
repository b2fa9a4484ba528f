/*
 * Declares the calls a presenter can make on the custom-question screen: showing the answer and
 * instructions, filling and selecting options, the check-answer and next buttons, list refreshes,
 * related items and recording an answer. Every method uses OneExecutionStateStrategy. Through
 * Moxy's view state, this means a call reaches an attached view once and is not replayed when a
 * view attaches again. A call made while no view is attached waits until one attaches.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CustomQuestionView : BaseScreenMvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnswerVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnswer(correct: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTitle(title: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateImage(fileName: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setOptions(options: List<CustomQuestionOptionViewEntity>, correctAnswersIds: List<Int>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSelectedItems(selectedAnswersIds: List<Int>?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCheckMode(isCheckMode: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCheckAnswerBtnVisibility(visble: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCheckAnswerBtnEnabled(enabled: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateAllItems()
    /**
     * count defaults to 1, so updateItems(position) covers a single item. Implementations inherit
     * this default and cannot redeclare it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateItems(position: Int, count: Int = 1)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setInstructionsVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setInstructionsText(text: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRelatedDishMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRelatedWineMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRelatedEtiquette(categoryId: Int, categoryName: String?, etiquetteId: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setNextAnswerBtnVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun applyAnswer(statisticItem: BaseQuestionStatisticItem)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToNext()
}
