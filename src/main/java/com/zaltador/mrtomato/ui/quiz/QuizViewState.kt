/*
 * Implements QuizView as a Moxy MvpViewState that sits between the presenter and the attached
 * views. Each method wraps its arguments in a matching inner ViewCommand and hands it to
 * viewCommands.beforeApply. If a view is attached, it then calls the same method on every attached
 * view and finishes with afterApply; otherwise it returns early and the command stays queued.
 * Under OneExecutionStateStrategy, used by every command here, beforeApply appends the command and
 * afterApply removes it. So a call made while detached is applied once to the next attaching view
 * and then discarded.
 */
package com.zaltador.mrtomato.ui.quiz

import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Besides QuizView's own methods, this overrides the three showToast overloads from
 * BaseScreenMvpView, so toasts pass through the same queue as everything else.
 */
class `QuizView$$State` : MvpViewState<QuizView>(), QuizView {
    override fun showToast(messageResId: Int) {
        // The command is built before any view check so that it can be queued even when nobody is
        // there to receive the call.
        val command = ShowToastCommand(messageResId)
        // beforeApply has to come first. Under OneExecutionStateStrategy it appends the command to
        // the pending list, and that is what lets a call made while detached survive until a view
        // attaches.
        viewCommands.beforeApply(command)
        // With no view attached, the method stops here and afterApply is never reached, so the
        // command stays in the list. When a view attaches, Moxy runs ShowToastCommand.apply on it
        // and then removes the command.
        if (hasNotView()) {
            return
        }
        // Reads the currently attached views once. Each of them receives the call, so with two
        // attached views showToast runs twice, once per view.
        val views = views
        for (view in views) {
            view.showToast(messageResId)
        }
        // The command is removed only after delivery, so a view attaching later does not get this
        // toast. Leaving it out would deliver the toast once more to the next view that attaches.
        viewCommands.afterApply(command)
    }

    /**
     * Follows the same path as the resource-id overload, but the string is held in
     * ShowToast1Command; a null message is stored and forwarded unchanged.
     */
    override fun showToast(message: String?) {
        val command = ShowToast1Command(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The throwable overload uses ShowToast2Command. While detached, the queue keeps a reference
     * to the throwable (possibly null) until a view attaches and the command is applied.
     */
    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showToast(throwable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A warning requested while no view is attached is not lost; it is applied once to the next
     * view that attaches.
     */
    override fun showExitOnStopWarningDialog() {
        val command = ShowExitOnStopWarningDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showExitOnStopWarningDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * It has no arguments, so each call while detached queues its own command. Calling it twice
     * before attach makes the attaching view receive showNoQuizInformationDialog twice.
     */
    override fun showNoQuizInformationDialog() {
        val command = ShowNoQuizInformationDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showNoQuizInformationDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * questionsCount is captured when the command is created, so a queued command replays the
     * count passed at that moment, not any later value.
     */
    override fun showTimeLeftInformationDialog(questionsCount: Int) {
        val command = ShowTimeLeftInformationDialogCommand(questionsCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showTimeLeftInformationDialog(questionsCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The throwable is forwarded exactly as given, including null, both on direct delivery and on
     * replay.
     */
    override fun showErrorLoadingQuizInformationDialog(throwable: Throwable?) {
        val command = ShowErrorLoadingQuizInformationDialogCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showErrorLoadingQuizInformationDialog(throwable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued like the other dialogs. Once delivered to the attached views it is removed, so a
     * reattaching view does not receive it again.
     */
    override fun showErrorSavingStatisticsInformationDialog() {
        val command = ShowErrorSavingStatisticsInformationDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showErrorSavingStatisticsInformationDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command stores quizMode and a reference to the question entity; nothing here copies the
     * entity. If the entity is changed before a queued command is applied, the view receives the
     * changed object.
     */
    override fun showSimpleIngredientQuestion(
        quizMode: Int, question: MenuItemContainsIngredientQuestionViewEntity
    ) {
        val command = ShowSimpleIngredientQuestionCommand(quizMode, question)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showSimpleIngredientQuestion(quizMode, question)
        }
        viewCommands.afterApply(command)
    }

    /**
     * While detached, two question calls in a row queue two commands. The attaching view receives
     * the first, then the second, in call order.
     */
    override fun showParametersQuestion(
        quizMode: Int, question: MenuItemParametricQuestionViewEntity
    ) {
        val command = ShowParametersQuestionCommand(quizMode, question)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showParametersQuestion(quizMode, question)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command for this call is tagged with the full method name, as set in
     * ShowConstructMenuItemFromIngredientsQuestionCommand.
     */
    override fun showConstructMenuItemFromIngredientsQuestion(
        quizMode: Int, question: MenuItemConstructQuestionViewEntity
    ) {
        val command = ShowConstructMenuItemFromIngredientsQuestionCommand(quizMode, question)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showConstructMenuItemFromIngredientsQuestion(quizMode, question)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Custom questions take the same path; quizMode is passed through without interpretation.
     */
    override fun showCustomQuestion(quizMode: Int, question: CustomQuestionQuizViewEntity) {
        val command = ShowCustomQuestionCommand(quizMode, question)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showCustomQuestion(quizMode, question)
        }
        viewCommands.afterApply(command)
    }

    /**
     * allQuestionsCount and correctCount are forwarded as raw counts (for example 10 and 7); no
     * ratio or score is computed here, and quizBundle may be null.
     */
    override fun showPracticeResult(
        quizBundle: QuizBundle?, allQuestionsCount: Int, correctCount: Int
    ) {
        val command = ShowPracticeResultCommand(quizBundle, allQuestionsCount, correctCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showPracticeResult(quizBundle, allQuestionsCount, correctCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The only result call that also carries UserStatistics. Both it and quizBundle may be null
     * and are forwarded as given.
     */
    override fun showTestResult(
        quizBundle: QuizBundle?,
        allQuestionsCount: Int,
        correctCount: Int,
        statistics: UserStatistics?
    ) {
        val command =
            ShowTestResultCommand(quizBundle, allQuestionsCount, correctCount, statistics)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showTestResult(quizBundle, allQuestionsCount, correctCount, statistics)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Takes the same three values as the practice result and no statistics.
     */
    override fun showCertificationResult(
        quizBundle: QuizBundle?, allQuestionsCount: Int, correctCount: Int
    ) {
        val command = ShowCertificationResultCommand(quizBundle, allQuestionsCount, correctCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showCertificationResult(quizBundle, allQuestionsCount, correctCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Visibility toggles are queued per call, not merged. Calling true then false while detached
     * replays both in that order, so false is applied last.
     */
    override fun setTestProgressVisible(visible: Boolean) {
        val command = SetTestProgressVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setTestProgressVisible(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Works like setTestProgressVisible, for the timer text's visibility.
     */
    override fun setTimerTextVisible(visible: Boolean) {
        val command = SetTimerTextVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setTimerTextVisible(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each timer update becomes its own command. Updates made while detached, say 00:59 then
     * 00:58, are all applied in order on attach, ending with 00:58.
     */
    override fun setTimerText(timerText: String?) {
        val command = SetTimerTextCommand(timerText)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setTimerText(timerText)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only a flag is passed on; no color value is chosen in this class.
     */
    override fun setTimerTextAlarmColor(alarmColor: Boolean) {
        val command = SetTimerTextAlarmColorCommand(alarmColor)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setTimerTextAlarmColor(alarmColor)
        }
        viewCommands.afterApply(command)
    }

    /**
     * percent is forwarded unchecked. Nothing here limits it to 0..100, so a value such as 120
     * reaches the view unchanged.
     */
    override fun setProgressPercent(percent: Int) {
        val command = SetProgressPercentCommand(percent)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setProgressPercent(percent)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null title is stored and forwarded as null.
     */
    override fun setProgressTitleText(text: String?) {
        val command = SetProgressTitleTextCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setProgressTitleText(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same as setProgressTitleText, for the progress body text.
     */
    override fun setProgressText(text: String?) {
        val command = SetProgressTextCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setProgressText(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued per call like the other visibility toggles.
     */
    override fun setDoneButtonVisible(visible: Boolean) {
        val command = SetDoneButtonVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.setDoneButtonVisible(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Forwards categoryId, the nullable categoryName and menuItemId unchanged. Because the command
     * is removed after delivery, a view that reattaches is not sent to the menu item a second
     * time.
     */
    override fun showRelatedMenuItem(
        categoryId: Int, categoryName: String?, menuItemId: Int
    ) {
        val command = ShowRelatedMenuItemCommand(categoryId, categoryName, menuItemId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showRelatedMenuItem(categoryId, categoryName, menuItemId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same shape as showRelatedMenuItem, with standardId instead of menuItemId. The method name
     * and tag keep the form showShowRelatedEtiquette.
     */
    override fun showShowRelatedEtiquette(
        categoryId: Int, categoryName: String?, standardId: Int
    ) {
        val command = ShowShowRelatedEtiquetteCommand(categoryId, categoryName, standardId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showShowRelatedEtiquette(categoryId, categoryName, standardId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * showLoading and hideLoading queue separate commands. showLoading(true) followed by
     * hideLoading() while detached are replayed in that order, so hideLoading runs last.
     */
    override fun showLoading(initialization: Boolean) {
        val command = ShowLoadingCommand(initialization)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showLoading(initialization)
        }
        viewCommands.afterApply(command)
    }

    /**
     * With no arguments, every detached call adds one more queued hideLoading.
     */
    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.hideLoading()
        }
        viewCommands.afterApply(command)
    }

    /**
     * quizType is passed through; no choice between quiz types is made here.
     */
    override fun showExitConfirmation(quizType: Int) {
        val command = ShowExitConfirmationCommand(quizType)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.showExitConfirmation(quizType)
        }
        viewCommands.afterApply(command)
    }

    /**
     * If exit is issued while detached, it waits for the next view that attaches. If issued while
     * attached, it reaches every attached view and is then removed.
     */
    override fun exit() {
        val command = ExitCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = views
        for (view in views) {
            view.exit()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each inner command keeps the arguments of one call and, in apply, repeats that call on the
     * view Moxy passes in. The first constructor argument is the tag; the second selects
     * OneExecutionStateStrategy.
     */
    inner class SetDoneButtonVisibleCommand(val visible: Boolean) :
        ViewCommand<QuizView>("setDoneButtonVisible", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.setDoneButtonVisible(visible)
        }
    }

    inner class SetProgressTextCommand(val text: String?) :
        ViewCommand<QuizView>("setProgressText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.setProgressText(text)
        }
    }

    inner class SetProgressTitleTextCommand(val text: String?) : ViewCommand<QuizView>(
        "setProgressTitleText", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setProgressTitleText(text)
        }
    }

    inner class SetProgressPercentCommand(val percent: Int) : ViewCommand<QuizView>(
        "setProgressPercent", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setProgressPercent(percent)
        }
    }

    inner class SetTimerTextAlarmColorCommand(val alarmColor: Boolean) : ViewCommand<QuizView>(
        "setTimerTextAlarmColor", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setTimerTextAlarmColor(alarmColor)
        }
    }

    inner class SetTimerTextCommand(val timerText: String?) : ViewCommand<QuizView>(
        "setTimerText", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setTimerText(timerText)
        }
    }

    inner class SetTimerTextVisibleCommand(val visible: Boolean) : ViewCommand<QuizView>(
        "setTimerTextVisible", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setTimerTextVisible(visible)
        }
    }

    inner class SetTestProgressVisibleCommand(val visible: Boolean) : ViewCommand<QuizView>(
        "setTestProgressVisible", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.setTestProgressVisible(visible)
        }
    }

    /**
     * Holds the certification values for a deferred showCertificationResult call.
     */
    inner class ShowCertificationResultCommand(
        val quizBundle: QuizBundle?,
        val allQuestionsCount: Int,
        val correctCount: Int
    ) : ViewCommand<QuizView>("showCertificationResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showCertificationResult(quizBundle, allQuestionsCount, correctCount)
        }
    }

    /**
     * Holds four values, the only result command that also carries statistics.
     */
    inner class ShowTestResultCommand(
        val quizBundle: QuizBundle?,
        val allQuestionsCount: Int,
        val correctCount: Int,
        val statistics: UserStatistics?
    ) : ViewCommand<QuizView>("showTestResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showTestResult(quizBundle, allQuestionsCount, correctCount, statistics)
        }
    }

    inner class ShowPracticeResultCommand(
        val quizBundle: QuizBundle?,
        val allQuestionsCount: Int,
        val correctCount: Int
    ) : ViewCommand<QuizView>("showPracticeResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showPracticeResult(quizBundle, allQuestionsCount, correctCount)
        }
    }

    /**
     * Keeps quizMode and the custom question entity for replay.
     */
    inner class ShowCustomQuestionCommand(
        val quizMode: Int,
        val question: CustomQuestionQuizViewEntity
    ) : ViewCommand<QuizView>("showCustomQuestion", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showCustomQuestion(quizMode, question)
        }
    }

    inner class ShowConstructMenuItemFromIngredientsQuestionCommand(
        val quizMode: Int,
        val question: MenuItemConstructQuestionViewEntity
    ) : ViewCommand<QuizView>(
        "showConstructMenuItemFromIngredientsQuestion",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.showConstructMenuItemFromIngredientsQuestion(quizMode, question)
        }
    }

    inner class ShowParametersQuestionCommand(
        val quizMode: Int,
        val question: MenuItemParametricQuestionViewEntity
    ) : ViewCommand<QuizView>("showParametersQuestion", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showParametersQuestion(quizMode, question)
        }
    }

    inner class ShowSimpleIngredientQuestionCommand(
        val quizMode: Int,
        val question: MenuItemContainsIngredientQuestionViewEntity
    ) : ViewCommand<QuizView>(
        "showSimpleIngredientQuestion",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuizView) {
            view.showSimpleIngredientQuestion(quizMode, question)
        }
    }

    inner class ShowErrorSavingStatisticsInformationDialogCommand :
        ViewCommand<QuizView>(
            "showErrorSavingStatisticsInformationDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: QuizView) {
            view.showErrorSavingStatisticsInformationDialog()
        }
    }

    inner class ShowErrorLoadingQuizInformationDialogCommand(val throwable: Throwable?) :
        ViewCommand<QuizView>(
            "showErrorLoadingQuizInformationDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: QuizView) {
            view.showErrorLoadingQuizInformationDialog(throwable)
        }
    }

    inner class ShowTimeLeftInformationDialogCommand(val questionsCount: Int) :
        ViewCommand<QuizView>(
            "showTimeLeftInformationDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: QuizView) {
            view.showTimeLeftInformationDialog(questionsCount)
        }
    }

    inner class ShowNoQuizInformationDialogCommand :
        ViewCommand<QuizView>("showNoQuizInformationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showNoQuizInformationDialog()
        }
    }

    inner class ShowExitOnStopWarningDialogCommand :
        ViewCommand<QuizView>("showExitOnStopWarningDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showExitOnStopWarningDialog()
        }
    }

    /**
     * ShowToast2Command, ShowToast1Command and ShowToastCommand share the tag showToast. They
     * differ only in what they hold: a throwable, a string or a resource id.
     */
    inner class ShowToast2Command(val throwable: Throwable?) :
        ViewCommand<QuizView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showToast(throwable)
        }
    }

    inner class ShowToast1Command(val message: String?) :
        ViewCommand<QuizView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showToast(message)
        }
    }

    inner class ShowToastCommand(val messageResId: Int) :
        ViewCommand<QuizView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showToast(messageResId)
        }
    }

    /**
     * Stores the initialization flag for a deferred showLoading call.
     */
    inner class ShowLoadingCommand(val initialization: Boolean) :
        ViewCommand<QuizView>("showLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showLoading(initialization)
        }
    }
    /**
     * A separate class and tag from ShowLoadingCommand, so showing and hiding are replayed as
     * distinct steps.
     */
    inner class HideLoadingCommand :
        ViewCommand<QuizView>("hideLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.hideLoading()
        }
    }
    inner class ShowExitConfirmationCommand(val quizType: Int) :
        ViewCommand<QuizView>("showExitConfirmation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showExitConfirmation(quizType)
        }
    }

    /**
     * Holds nothing; apply only calls exit on the given view.
     */
    inner class ExitCommand :
        ViewCommand<QuizView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.exit()
        }
    }

    inner class ShowRelatedMenuItemCommand(
        val categoryId: Int,
        val categoryName: String?,
        val menuItemId: Int
    ) : ViewCommand<QuizView>("showRelatedMenuItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showRelatedMenuItem(categoryId, categoryName, menuItemId)
        }
    }
    /**
     * Holds the category id, optional name and standardId for replay of showShowRelatedEtiquette.
     */
    inner class ShowShowRelatedEtiquetteCommand(
        val categoryId: Int,
        val categoryName: String?,
        val standardId: Int
    ) : ViewCommand<QuizView>("showShowRelatedEtiquette", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuizView) {
            view.showShowRelatedEtiquette(categoryId, categoryName, standardId)
        }
    }


}
