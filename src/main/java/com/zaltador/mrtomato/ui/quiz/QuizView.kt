/*
 * Declares what a quiz screen must support, driven by its presenter. It covers warning and error
 * dialogs, one show method per kind of question (each with a quiz mode), three result screens,
 * progress and timer widgets, jumps to related content, a loading indicator, exit confirmation and
 * exit. Every method is marked with OneExecutionStateStrategy. So a call made while no view is
 * attached is held, then delivered once to the view that attaches, and is not replayed on later
 * reattachment.
 */
package com.zaltador.mrtomato.ui.quiz

import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Extends BaseScreenMvpView, which is where the three showToast overloads overridden in
 * QuizView$$State come from.
 */
interface QuizView : BaseScreenMvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showExitOnStopWarningDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoQuizInformationDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimeLeftInformationDialog(questionsCount: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorLoadingQuizInformationDialog(throwable: Throwable?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSavingStatisticsInformationDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSimpleIngredientQuestion(quizMode: Int, question: MenuItemContainsIngredientQuestionViewEntity)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showParametersQuestion(quizMode: Int, question: MenuItemParametricQuestionViewEntity)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConstructMenuItemFromIngredientsQuestion(
        quizMode: Int,
        question: MenuItemConstructQuestionViewEntity
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCustomQuestion(quizMode: Int, question: CustomQuestionQuizViewEntity)

    /**
     * The three result methods each take a nullable QuizBundle plus the total and correct counts;
     * only showTestResult also receives UserStatistics.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPracticeResult(quizBundle: QuizBundle?, allQuestionsCount: Int, correctCount: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTestResult(
        quizBundle: QuizBundle?,
        allQuestionsCount: Int,
        correctCount: Int,
        statistics: UserStatistics?
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCertificationResult(
        quizBundle: QuizBundle?,
        allQuestionsCount: Int,
        correctCount: Int
    )

    /**
     * These progress and timer setters are also one-shot. A reattaching view gets back only the
     * calls made while it was detached, not the last value set before.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTestProgressVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTimerTextVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTimerText(timerText: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setTimerTextAlarmColor(alarmColor: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProgressPercent(percent: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProgressTitleText(text: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProgressText(text: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDoneButtonVisible(visible: Boolean)

    /**
     * Both related-content methods take a category id, a nullable category name and a target id.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRelatedMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showShowRelatedEtiquette(categoryId: Int, categoryName: String?, standardId: Int)

    /**
     * The initialization flag is passed to the view as given.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading(initialization: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showExitConfirmation(quizType: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun exit()
}
