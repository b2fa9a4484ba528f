/*
 * Buffers calls to QuizMultipleView so a presenter can drive the quiz screen whether or not a view
 * is attached. Each interface method builds a ViewCommand subclass holding its arguments, passes
 * it to viewCommands.beforeApply, forwards the call to every attached view, then passes it to
 * viewCommands.afterApply. Under Moxy's OneExecutionStateStrategy, beforeApply adds the command to
 * the queue and afterApply removes it. A call made while no view is attached therefore waits and
 * is replayed through the command's apply when a view attaches, while a call that already reached
 * a view is dropped. The views set and the command queue live in MvpViewState and are shared by
 * all methods.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements QuizMultipleView itself so a presenter can hold this object as its view; the name is
 * in backticks because dollar signs are not allowed in an unquoted Kotlin identifier.
 */
class `QuizMultipleView$$State` : MvpViewState<QuizMultipleView>(), QuizMultipleView {
    /**
     * Captures the title at call time so the same value can be replayed later; the tag string and
     * the strategy class passed to ViewCommand are what viewCommands uses to decide how the
     * command is queued and removed.
     */
    inner class SetDishTitleCommand(val title: String?) : ViewCommand<QuizMultipleView>("setDishTitle", OneExecutionStateStrategy::class.java) {
        /**
         * Used when the queued command is replayed to a view that attaches later; the direct path
         * below calls the view method itself and does not go through apply.
         */
        override fun apply(view: QuizMultipleView) {
            view.setDishTitle(title)
        }
    }

    /**
     * Example: setDishTitle("Soup") with no view attached queues the command and returns; when a
     * view attaches, it receives setDishTitle("Soup") once and the command leaves the queue. With
     * two views attached, both get the call at once, then the command is removed.
     */
    override fun setDishTitle(title: String?) {
        val command = SetDishTitleCommand(title)
        // Must come before the view check: queuing first is what lets a call made while detached
        // reach the next view to attach.
        viewCommands.beforeApply(command)
        // With no view, returning here leaves the command in the queue because afterApply is
        // skipped, so the call is postponed rather than lost.
        if (hasNotView()) { return }
        // Each attached view gets the same argument values, in the iteration order of views.
        for (view in views) {
            view.setDishTitle(title)
        }
        // Removes the command after delivery, so a view that detaches and reattaches later does
        // not have this title set a second time.
        viewCommands.afterApply(command)
    }

    inner class SetHintTextCommand(val checkMode: Boolean, val showRightAnswers: Boolean, val mistakesCount: Int) : ViewCommand<QuizMultipleView>("setHintText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setHintText(checkMode, showRightAnswers, mistakesCount)
        }
    }

    /**
     * All three arguments travel in one command, so a replay restores them as a single call rather
     * than as separate updates that could arrive apart.
     */
    override fun setHintText(checkMode: Boolean, showRightAnswers: Boolean, mistakesCount: Int) {
        val command = SetHintTextCommand(checkMode, showRightAnswers, mistakesCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setHintText(checkMode, showRightAnswers, mistakesCount)
        }
        viewCommands.afterApply(command)
    }

    inner class SetIngredientsOutOfTextViewVisibilityCommand(val visible: Boolean) : ViewCommand<QuizMultipleView>("setIngredientsOutOfTextViewVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setIngredientsOutOfTextViewVisibility(visible)
        }
    }

    override fun setIngredientsOutOfTextViewVisibility(visible: Boolean) {
        val command = SetIngredientsOutOfTextViewVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setIngredientsOutOfTextViewVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    inner class SetLeftIngredientsCountCommand(val count: Int) : ViewCommand<QuizMultipleView>("setLeftIngredientsCount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setLeftIngredientsCount(count)
        }
    }

    override fun setLeftIngredientsCount(count: Int) {
        val command = SetLeftIngredientsCountCommand(count)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setLeftIngredientsCount(count)
        }
        viewCommands.afterApply(command)
    }

    inner class SetMaxIngredientsCountCommand(val count: Int) : ViewCommand<QuizMultipleView>("setMaxIngredientsCount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setMaxIngredientsCount(count)
        }
    }

    override fun setMaxIngredientsCount(count: Int) {
        val command = SetMaxIngredientsCountCommand(count)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setMaxIngredientsCount(count)
        }
        viewCommands.afterApply(command)
    }

    inner class UpdateDishImageCommand(val fileName: String?) : ViewCommand<QuizMultipleView>("updateDishImage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.updateDishImage(fileName)
        }
    }

    /**
     * fileName may be null; it is stored and forwarded unchanged, so deciding what to show for a
     * missing image is left to the view implementation.
     */
    override fun updateDishImage(fileName: String?) {
        val command = UpdateDishImageCommand(fileName)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.updateDishImage(fileName)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAnswerIndicatorBackgroundVisibilityCommand(val visible: Boolean) : ViewCommand<QuizMultipleView>("setAnswerIndicatorBackgroundVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setAnswerIndicatorBackgroundVisibility(visible)
        }
    }

    override fun setAnswerIndicatorBackgroundVisibility(visible: Boolean) {
        val command = SetAnswerIndicatorBackgroundVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setAnswerIndicatorBackgroundVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAnswerIndicatorBackgroundCommand(val isCheckMode: Boolean, val mistakesCount: Int) : ViewCommand<QuizMultipleView>("setAnswerIndicatorBackground", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setAnswerIndicatorBackground(isCheckMode, mistakesCount)
        }
    }

    override fun setAnswerIndicatorBackground(isCheckMode: Boolean, mistakesCount: Int) {
        val command = SetAnswerIndicatorBackgroundCommand(isCheckMode, mistakesCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setAnswerIndicatorBackground(isCheckMode, mistakesCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the list reference as passed, so if the caller later changes the underlying list, a
     * queued command replays the contents present at replay time.
     */
    inner class SetSelectedItemsCommand(val selectedItems: List<QuestionItemViewEntity>?) : ViewCommand<QuizMultipleView>("setSelectedItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setSelectedItems(selectedItems)
        }
    }

    override fun setSelectedItems(selectedItems: List<QuestionItemViewEntity>?) {
        val command = SetSelectedItemsCommand(selectedItems)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setSelectedItems(selectedItems)
        }
        viewCommands.afterApply(command)
    }

    inner class SetProvidedItemsCommand(val providedItems: List<QuestionItemViewEntity>?) : ViewCommand<QuizMultipleView>("setProvidedItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setProvidedItems(providedItems)
        }
    }

    override fun setProvidedItems(providedItems: List<QuestionItemViewEntity>?) {
        val command = SetProvidedItemsCommand(providedItems)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setProvidedItems(providedItems)
        }
        viewCommands.afterApply(command)
    }

    inner class SetCheckButtonVisibilityCommand(val visible: Boolean) : ViewCommand<QuizMultipleView>("setCheckButtonVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setCheckButtonVisibility(visible)
        }
    }

    override fun setCheckButtonVisibility(visible: Boolean) {
        val command = SetCheckButtonVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setCheckButtonVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    inner class SetNextButtonVisibilityCommand(val visible: Boolean) : ViewCommand<QuizMultipleView>("setNextButtonVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.setNextButtonVisibility(visible)
        }
    }

    override fun setNextButtonVisibility(visible: Boolean) {
        val command = SetNextButtonVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.setNextButtonVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, yet each call still creates a fresh command instance, so two calls made
     * while detached are both queued and both replayed, in order.
     */
    inner class ShowRightAnswersCommand : ViewCommand<QuizMultipleView>("showRightAnswers", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.showRightAnswers()
        }
    }

    override fun showRightAnswers() {
        val command = ShowRightAnswersCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.showRightAnswers()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowWrongAnswersCommand : ViewCommand<QuizMultipleView>("showWrongAnswers", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.showWrongAnswers()
        }
    }

    override fun showWrongAnswers() {
        val command = ShowWrongAnswersCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.showWrongAnswers()
        }
        viewCommands.afterApply(command)
    }

    /**
     * statisticItem is non-null here, matching the interface; the object stays referenced by the
     * queue until the command has been delivered and removed.
     */
    inner class ApplyAnswerCommand(val statisticItem: BaseQuestionStatisticItem) : ViewCommand<QuizMultipleView>("applyAnswer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.applyAnswer(statisticItem)
        }
    }

    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        val command = ApplyAnswerCommand(statisticItem)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.applyAnswer(statisticItem)
        }
        viewCommands.afterApply(command)
    }

    inner class GoToNextCommand : ViewCommand<QuizMultipleView>("goToNext", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.goToNext()
        }
    }

    /**
     * A goToNext issued while no view is attached is delivered when a view next attaches, so the
     * move forward happens at that point instead of being dropped.
     */
    override fun goToNext() {
        val command = GoToNextCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.goToNext()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The three showToast overloads come from BaseScreenMvpView, since QuizMultipleView declares
     * none; each needs its own command class because they differ only in parameter type, and all
     * three carry the same tag "showToast".
     */
    inner class ShowToastCommand(val messageResId: Int) : ViewCommand<QuizMultipleView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.showToast(messageResId)
        }
    }

    /**
     * Chosen by argument type: an Int argument lands here, while a String or a Throwable goes to
     * the overloads below.
     */
    override fun showToast(messageResId: Int) {
        val command = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.showToast(messageResId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Numbered class name for the String overload; message may be null and is forwarded as it
     * stands.
     */
    inner class ShowToast1Command(val message: String?) : ViewCommand<QuizMultipleView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String?) {
        val command = ShowToast1Command(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the Throwable object itself, so a queued error stays referenced by this view state
     * until a view attaches and the command is removed.
     */
    inner class ShowToast2Command(val throwable: Throwable?) : ViewCommand<QuizMultipleView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizMultipleView) {
            view.showToast(throwable)
        }
    }

    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) { return }
        for (view in views) {
            view.showToast(throwable)
        }
        viewCommands.afterApply(command)
    }
}
