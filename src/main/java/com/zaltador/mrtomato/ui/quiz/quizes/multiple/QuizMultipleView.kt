/*
 * Declares the calls a presenter makes on the multiple-answer quiz screen: dish title and image,
 * hint text, ingredient counters, the selected and offered item lists, the answer indicator, the
 * check and next buttons, revealing answers, and moving on. Every method is marked with Moxy's
 * OneExecutionStateStrategy, so a call is delivered once and is not replayed after it has reached
 * a view.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Extends BaseScreenMvpView, so any implementation, including the view state, must also provide
 * that interface's members, among them the three showToast overloads.
 */
interface QuizMultipleView : BaseScreenMvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDishTitle(title: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setHintText(checkMode: Boolean, showRightAnswers: Boolean, mistakesCount: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setIngredientsOutOfTextViewVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setLeftIngredientsCount(count: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setMaxIngredientsCount(count: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateDishImage(fileName: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnswerIndicatorBackgroundVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAnswerIndicatorBackground(isCheckMode: Boolean, mistakesCount: Int)
    /**
     * Both item lists are nullable, so an implementation must accept null as well as an empty
     * list; the view state forwards either unchanged.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSelectedItems(selectedItems: List<QuestionItemViewEntity>?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProvidedItems(providedItems: List<QuestionItemViewEntity>?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCheckButtonVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setNextButtonVisibility(visible: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRightAnswers()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWrongAnswers()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun applyAnswer(statisticItem: BaseQuestionStatisticItem)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToNext()
}
