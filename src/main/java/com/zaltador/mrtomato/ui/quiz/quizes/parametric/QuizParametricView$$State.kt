/*
 * Implements QuizParametricView as Moxy's view state, standing between the presenter and any
 * attached views. Each call wraps its arguments in a command, registers it with the command queue,
 * and forwards it to all attached views. It then reports completion so the strategy can update the
 * queue. Every command uses OneExecutionStateStrategy, so a call made while no view is attached
 * waits for the next attach.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `QuizParametricView$$State`() : MvpViewState<QuizParametricView>(), QuizParametricView {
    override fun updateQuestion(question: MenuItemParametricQuestionViewEntity?) {
        val command: ViewCommand<QuizParametricView> = UpdateQuestionCommand(question)
        // Registering before touching any view lets the command stay queued when no view is
        // attached, to be applied on the next attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateQuestion(question=question)
        }
        // afterApply lets OneExecutionStateStrategy drop the command once the attached views have
        // run it, so a later attach does not repeat it.
        viewCommands.afterApply(command)
    }

    override fun updateVariants(variants: List<MenuItemParametricQuestionViewEntity.Variant>?) {
        val command: ViewCommand<QuizParametricView> = UpdateVariantsCommand(variants)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateVariants(variants=variants)
        }
        viewCommands.afterApply(command)
    }

    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        val command: ViewCommand<QuizParametricView> = ApplyAnswerCommand(statisticItem)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.applyAnswer(statisticItem=statisticItem)
        }
        viewCommands.afterApply(command)
    }

    override fun goToNext() {
        val command: ViewCommand<QuizParametricView> = GoToNextCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.goToNext()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The three showToast overloads come from BaseScreenMvpView. Each needs its own command class
     * because they share one method name but take different arguments.
     */
    override fun showToast(messageResId: Int) {
        val command: ViewCommand<QuizParametricView> = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showToast(messageResId)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String?) {
        val command: ViewCommand<QuizParametricView> = ShowToast1Command(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(throwable: Throwable?) {
        val command: ViewCommand<QuizParametricView> = ShowToast2Command(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showToast(throwable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps the call's arguments so a queued call can be applied later to a view that was not
     * attached when it was made.
     */
    inner class UpdateQuestionCommand(
                val question: MenuItemParametricQuestionViewEntity?) : ViewCommand<QuizParametricView>("updateQuestion", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.updateQuestion(question=question)
        }
    }

    inner class UpdateVariantsCommand(
                val variants: List<MenuItemParametricQuestionViewEntity.Variant>?) : ViewCommand<QuizParametricView>("updateVariants", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.updateVariants(variants=variants)
        }
    }

    inner class ApplyAnswerCommand(
                val statisticItem: BaseQuestionStatisticItem) : ViewCommand<QuizParametricView>("applyAnswer", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.applyAnswer(statisticItem=statisticItem)
        }
    }

    /**
     * Takes no arguments, so each goToNext call still queues its own separate instance.
     */
    inner class GoToNextCommand : ViewCommand<QuizParametricView>("goToNext", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.goToNext()
        }
    }

    inner class ShowToastCommand(
                val messageResId: Int) : ViewCommand<QuizParametricView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.showToast(messageResId)
        }
    }

    inner class ShowToast1Command(
                val message: String?) : ViewCommand<QuizParametricView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.showToast(message)
        }
    }

    /**
     * All three toast commands share the tag showToast, the key that strategies use to group
     * related commands.
     */
    inner class ShowToast2Command(
                val throwable: Throwable?) : ViewCommand<QuizParametricView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: QuizParametricView) {
            mvpView.showToast(throwable)
        }
    }
}
