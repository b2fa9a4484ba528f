/*
 * Declares the calls the parametric quiz presenter makes on its screen, beyond those of
 * BaseScreenMvpView. Each method is tagged with its own name under OneExecutionStateStrategy, and
 * the view state builds its commands from these settings. As a result, a call made while detached
 * is applied once, on the next attach.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface QuizParametricView : BaseScreenMvpView {

    @StateStrategyType(tag = "updateQuestion", value = OneExecutionStateStrategy::class)
    fun updateQuestion(question: MenuItemParametricQuestionViewEntity?)

    @StateStrategyType(tag = "updateVariants", value = OneExecutionStateStrategy::class)
    fun updateVariants(variants: List<MenuItemParametricQuestionViewEntity.Variant>?)

    /**
     * Receives the same statistics item the presenter filled in, so changes made by the view reach
     * that object.
     */
    @StateStrategyType(tag = "applyAnswer", value = OneExecutionStateStrategy::class)
    fun applyAnswer(statisticItem: BaseQuestionStatisticItem)

    @StateStrategyType(tag = "goToNext", value = OneExecutionStateStrategy::class)
    fun goToNext()
}
