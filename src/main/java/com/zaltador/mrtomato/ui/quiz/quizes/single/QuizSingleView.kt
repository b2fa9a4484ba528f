/*
 * Defines what the presenter can tell a single-question quiz screen to do: show titles, an
 * ingredient image and answer indicators, enable or disable the answer buttons, report an answer
 * and move on.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method runs on attached views once, or is held and replayed once when a view attaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface QuizSingleView : BaseScreenMvpView {
    fun setMenuItemTitle(title: String?)
    fun setCategoryTitle(title: String?)
    fun updateIngredientImageView(fileName: String?)
    fun setIngredientTitle(ingredient: String?)
    fun setIndicatorBgViewResource(resId: Int)
    fun setIndicatorBgViewVisibility(visible: Boolean)
    fun setIndicatorImageViewResource(resId: Int)
    fun setIndicatorImageViewVisibility(visible: Boolean)
    fun setAnswerButtonsEnabled(enabled: Boolean)
    fun onAnswer(correct: Boolean, selectedVariant: Boolean)
    fun applyAnswer(statisticItem: BaseQuestionStatisticItem)
    fun goToNext()
}
