/*
 * Stands in for QuizSingleView, recording each call as a command before passing it on, so calls
 * made while no screen is attached are not lost. Every override follows one sequence: it builds a
 * command holding the arguments and hands it to viewCommands.beforeApply. It returns early if no
 * view is attached; otherwise it calls the same method on each attached view, then passes the
 * command to afterApply. Under the one-execution strategy the command stays queued between those
 * two steps, so after an early return it waits until a view attaches and its apply method replays
 * the call.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Backticks let the name contain $$. The class is both the view-state holder and a QuizSingleView,
 * so callers can use it just as they would use the screen.
 */
class `QuizSingleView$$State` : MvpViewState<QuizSingleView>(), QuizSingleView {

    /**
     * This method is the pattern every override below repeats; only the command type and arguments
     * differ.
     */
    override fun setMenuItemTitle(title: String?) {
        val command = SetMenuItemTitleCommand(title)
        // The command is queued before the view check, so a call made with no view attached is
        // still kept for replay.
        viewCommands.beforeApply(command)

        // With no view attached, nothing is shown now and afterApply is skipped, so the command
        // stays queued until a view attaches.
        if (hasNotView()) {
            return
        }

        // Attached views are called directly rather than through the command, and with several
        // views each gets the same arguments.
        for (view in views) {
            view.setMenuItemTitle(title)
        }

        // Once delivered, afterApply lets the one-execution strategy drop the command, so a view
        // that attaches later does not get it again.
        viewCommands.afterApply(command)
    }

    override fun setCategoryTitle(title: String?) {
        val command = SetCategoryTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setCategoryTitle(title)
        }

        viewCommands.afterApply(command)
    }

    /**
     * fileName goes through unchecked, null included; nothing here resolves or checks the file.
     */
    override fun updateIngredientImageView(fileName: String?) {
        val command = UpdateIngredientImageViewCommand(fileName)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateIngredientImageView(fileName)
        }

        viewCommands.afterApply(command)
    }

    override fun setIngredientTitle(ingredient: String?) {
        val command = SetIngredientTitleCommand(ingredient)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setIngredientTitle(ingredient)
        }

        viewCommands.afterApply(command)
    }

    /**
     * resId is forwarded as a plain Int without validation; the view is what turns it into a
     * resource.
     */
    override fun setIndicatorBgViewResource(resId: Int) {
        val command = SetIndicatorBgViewResourceCommand(resId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setIndicatorBgViewResource(resId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Visibility and resource are separate commands, so a replay applies whichever of them were
     * queued, in the order they were queued.
     */
    override fun setIndicatorBgViewVisibility(visible: Boolean) {
        val command = SetIndicatorBgViewVisibilityCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setIndicatorBgViewVisibility(visible)
        }

        viewCommands.afterApply(command)
    }

    override fun setIndicatorImageViewResource(resId: Int) {
        val command = SetIndicatorImageViewResourceCommand(resId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setIndicatorImageViewResource(resId)
        }

        viewCommands.afterApply(command)
    }

    override fun setIndicatorImageViewVisibility(visible: Boolean) {
        val command = SetIndicatorImageViewVisibilityCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setIndicatorImageViewVisibility(visible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * If no view is attached, the enabled state reaches the screen only when the queued command is
     * replayed on attach.
     */
    override fun setAnswerButtonsEnabled(enabled: Boolean) {
        val command = SetAnswerButtonsEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setAnswerButtonsEnabled(enabled)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both flags travel in one command, so a replay always restores them as a pair, never one
     * without the other.
     */
    override fun onAnswer(correct: Boolean, selectedVariant: Boolean) {
        val command = OnAnswerCommand(correct, selectedVariant)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onAnswer(correct, selectedVariant)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds the statisticItem it was given, and a replay passes that same object to
     * the view.
     */
    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        val command = ApplyAnswerCommand(statisticItem)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.applyAnswer(statisticItem)
        }

        viewCommands.afterApply(command)
    }

    /**
     * GoToNextCommand has no arguments. If it is queued while no view is attached, the move to the
     * next item happens once a view attaches.
     */
    override fun goToNext() {
        val command = GoToNextCommand()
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
     * The three showToast overloads override methods inherited from BaseScreenMvpView and go
     * through the same queue as the quiz methods.
     */
    override fun showToast(messageResId: Int) {
        val command = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(messageResId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Overloads need distinct command classes, so this one is ShowToast1Command; its tag is still
     * showToast.
     */
    override fun showToast(message: String?) {
        val command = ShowToast1Command(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A null throwable is forwarded as is; no message is built from it here.
     */
    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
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
     * Each command stores its call's arguments as vals and passes the method name as its tag, plus
     * the strategy class that decides how the queue keeps it.
     */
    inner class SetMenuItemTitleCommand(val title: String?) :
        ViewCommand<QuizSingleView>(
            "setMenuItemTitle",
            OneExecutionStateStrategy::class.java
        ) {

        /**
         * The queue calls apply when it replays to a newly attached view; apply re-issues the
         * original call with the stored argument.
         */
        override fun apply(mvpView: QuizSingleView) {
            mvpView.setMenuItemTitle(title)
        }
    }

    inner class SetCategoryTitleCommand(val title: String?) :
        ViewCommand<QuizSingleView>(
            "setCategoryTitle",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setCategoryTitle(title)
        }
    }

    inner class UpdateIngredientImageViewCommand(val fileName: String?) :
        ViewCommand<QuizSingleView>(
            "updateIngredientImageView",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.updateIngredientImageView(fileName)
        }
    }

    inner class SetIngredientTitleCommand(val ingredient: String?) :
        ViewCommand<QuizSingleView>(
            "setIngredientTitle",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setIngredientTitle(ingredient)
        }
    }

    inner class SetIndicatorBgViewResourceCommand(val resId: Int) :
        ViewCommand<QuizSingleView>(
            "setIndicatorBgViewResource",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setIndicatorBgViewResource(resId)
        }
    }

    inner class SetIndicatorBgViewVisibilityCommand(val visible: Boolean) :
        ViewCommand<QuizSingleView>(
            "setIndicatorBgViewVisibility",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setIndicatorBgViewVisibility(visible)
        }
    }

    inner class SetIndicatorImageViewResourceCommand(val resId: Int) :
        ViewCommand<QuizSingleView>(
            "setIndicatorImageViewResource",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setIndicatorImageViewResource(resId)
        }
    }

    inner class SetIndicatorImageViewVisibilityCommand(val visible: Boolean) :
        ViewCommand<QuizSingleView>(
            "setIndicatorImageViewVisibility",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setIndicatorImageViewVisibility(visible)
        }
    }

    inner class SetAnswerButtonsEnabledCommand(val enabled: Boolean) :
        ViewCommand<QuizSingleView>(
            "setAnswerButtonsEnabled",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.setAnswerButtonsEnabled(enabled)
        }
    }

    /**
     * Stores both answer flags so that apply can rebuild the exact onAnswer call.
     */
    inner class OnAnswerCommand(val correct: Boolean, val selectedVariant: Boolean) :
        ViewCommand<QuizSingleView>(
            "onAnswer",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.onAnswer(correct, selectedVariant)
        }
    }

    inner class ApplyAnswerCommand(val statisticItem: BaseQuestionStatisticItem) :
        ViewCommand<QuizSingleView>(
            "applyAnswer",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.applyAnswer(statisticItem)
        }
    }

    /**
     * Needs no fields; the command's presence in the queue is the whole message.
     */
    inner class GoToNextCommand :
        ViewCommand<QuizSingleView>(
            "goToNext",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.goToNext()
        }
    }

    /**
     * This command and ShowToast1Command and ShowToast2Command all use the tag showToast, so the
     * tag alone does not tell which overload was called; the command class does.
     */
    inner class ShowToastCommand(val messageResId: Int) :
        ViewCommand<QuizSingleView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.showToast(messageResId)
        }
    }

    inner class ShowToast1Command(val message: String?) :
        ViewCommand<QuizSingleView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: QuizSingleView) {
            mvpView.showToast(message)
        }
    }

    inner class ShowToast2Command(val throwable: Throwable?) :
        ViewCommand<QuizSingleView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {

        /**
         * apply passes the stored throwable, null or not, straight to the view's showToast
         * overload.
         */
        override fun apply(mvpView: QuizSingleView) {
            mvpView.showToast(throwable)
        }
    }

}
