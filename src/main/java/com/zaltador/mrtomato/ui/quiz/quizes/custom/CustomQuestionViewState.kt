/*
 * Stands between the presenter and its views using Moxy's MvpViewState. Each CustomQuestionView
 * call is wrapped in an inner ViewCommand that stores its arguments. Every method follows the same
 * order: build the command, pass it to viewCommands.beforeApply, return if no view is attached,
 * otherwise call the method on each view and then afterApply. With OneExecutionStateStrategy,
 * beforeApply queues the command and afterApply removes it after delivery. A command issued while
 * detached therefore stays queued, is run through apply once a view attaches, and is then
 * discarded. The three showToast overrides satisfy methods inherited from BaseScreenMvpView.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CustomQuestionView$$State` : MvpViewState<CustomQuestionView>(), CustomQuestionView {
    override fun setAnswerVisibility(visible: Boolean) {
        val command = SetAnswerVisibilityCommand(visible)
        // beforeApply runs before the attached-view check so the command is queued even when no
        // view exists. Without it, calls made while the screen is detached would be lost.
        viewCommands.beforeApply(command)
        // With no view attached, return here without afterApply. The command stays in the queue
        // and is delivered when a view attaches.
        if (hasNotView()) {
            return
        }
        // views can hold more than one attached view. Each one gets the direct method call rather
        // than command.apply.
        for (view in views) {
            view.setAnswerVisibility(visible)
        }
        // afterApply lets the one-execution strategy drop the delivered command. Without this
        // step, a view attaching later would receive the same call again.
        viewCommands.afterApply(command)
    }

    override fun setAnswer(correct: Boolean) {
        // The Boolean is kept in SetAnswerCommand so that a call made while detached can be
        // replayed with the same value.
        val command = SetAnswerCommand(correct)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setAnswer(correct)
        }
        viewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setTitle(title)
        }
        viewCommands.afterApply(command)
    }

    override fun updateImage(fileName: String?) {
        // A null fileName is stored and forwarded unchanged. How null is handled is left to the
        // view.
        val command = UpdateImageCommand(fileName)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateImage(fileName)
        }
        viewCommands.afterApply(command)
    }

    override fun setOptions(options: List<CustomQuestionOptionViewEntity>, correctAnswersIds: List<Int>) {
        // SetOptionsCommand keeps the list references it is given, not copies. A command replayed
        // after attaching shows the lists' contents as they are at replay time.
        val command = SetOptionsCommand(options, correctAnswersIds)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setOptions(options, correctAnswersIds)
        }
        viewCommands.afterApply(command)
    }

    override fun setSelectedItems(selectedAnswersIds: List<Int>?) {
        // A null selectedAnswersIds is queued and passed through as null, not replaced by an empty
        // list.
        val command = SetSelectedItemsCommand(selectedAnswersIds)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setSelectedItems(selectedAnswersIds)
        }
        viewCommands.afterApply(command)
    }

    override fun setCheckMode(isCheckMode: Boolean) {
        val command = SetCheckModeCommand(isCheckMode)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setCheckMode(isCheckMode)
        }
        viewCommands.afterApply(command)
    }

    override fun setCheckAnswerBtnVisibility(visble: Boolean) {
        // The parameter name visble is used as it stands in the interface, and the command field
        // repeats it.
        val command = SetCheckAnswerBtnVisibilityCommand(visble)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setCheckAnswerBtnVisibility(visble)
        }
        viewCommands.afterApply(command)
    }

    override fun setCheckAnswerBtnEnabled(enabled: Boolean) {
        val command = SetCheckAnswerBtnEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setCheckAnswerBtnEnabled(enabled)
        }
        viewCommands.afterApply(command)
    }

    override fun updateAllItems() {
        // UpdateAllItemsCommand carries no data. A new instance is built on each call, so repeated
        // calls while detached queue separate commands that all run on attach.
        val command = UpdateAllItemsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateAllItems()
        }
        viewCommands.afterApply(command)
    }

    /**
     * This override declares no default. It inherits count = 1 from CustomQuestionView, so
     * updateItems(3) queues UpdateItemsCommand(3, 1).
     */
    override fun updateItems(position: Int, count: Int) {
        val command = UpdateItemsCommand(position, count)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateItems(position, count)
        }
        viewCommands.afterApply(command)
    }

    override fun setInstructionsVisibility(visible: Boolean) {
        val command = SetInstructionsVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setInstructionsVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    override fun setInstructionsText(text: String?) {
        // Instruction text and visibility are separate commands. A view that attaches late
        // receives them in the order the presenter issued them.
        val command = SetInstructionsTextCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setInstructionsText(text)
        }
        viewCommands.afterApply(command)
    }

    override fun showRelatedDishMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int
    ) {
        // The category id, nullable category name and item id are captured together, so the view
        // gets all three in one call even when the request was made while detached.
        val command = ShowRelatedDishMenuItemCommand(categoryId, categoryName, menuItemId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showRelatedDishMenuItem(categoryId, categoryName, menuItemId)
        }
        viewCommands.afterApply(command)
    }

    override fun showRelatedWineMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int
    ) {
        // Same capture-and-deliver order as showRelatedDishMenuItem, with its own command class so
        // the two kinds of request call different view methods.
        val command = ShowRelatedWineMenuItemCommand(categoryId, categoryName, menuItemId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showRelatedWineMenuItem(categoryId, categoryName, menuItemId)
        }
        viewCommands.afterApply(command)
    }

    override fun showRelatedEtiquette(
        categoryId: Int,
        categoryName: String?,
        etiquetteId: Int
    ) {
        // The third argument here is etiquetteId rather than menuItemId. It is stored under that
        // name in ShowRelatedEtiquetteCommand.
        val command = ShowRelatedEtiquetteCommand(categoryId, categoryName, etiquetteId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showRelatedEtiquette(categoryId, categoryName, etiquetteId)
        }
        viewCommands.afterApply(command)
    }

    override fun setNextAnswerBtnVisibility(visible: Boolean) {
        // Like every other method, this visibility change is delivered once. A view that
        // reattaches after delivery does not get it again from this queue.
        val command = SetNextAnswerBtnVisibilityCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setNextAnswerBtnVisibility(visible)
        }
        viewCommands.afterApply(command)
    }

    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        // statisticItem is held in ApplyAnswerCommand until a view is present. Under the
        // one-execution strategy it is applied to a view once, not on each reattachment.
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

    override fun goToNext() {
        // If called while detached, goToNext is queued behind any earlier commands. On attach, the
        // view runs them in the order they were issued.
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

    override fun showToast(messageResId: Int) {
        // This overload takes a resource id. Each of the three toast overloads has its own command
        // class, so the queued arguments keep their types.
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

    override fun showToast(throwable: Throwable?) {
        // A null throwable is queued and forwarded unchanged, like the other nullable arguments.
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
     * Each inner command stores its call's arguments as vals, and apply calls the same view method
     * with them. The string is the command's tag, and the strategy class decides how the queue
     * adds and removes the command.
     */
    inner class SetAnswerVisibilityCommand(val visible: Boolean) : ViewCommand<CustomQuestionView>("setAnswerVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setAnswerVisibility(visible)
    }

    inner class SetAnswerCommand(val correct: Boolean) : ViewCommand<CustomQuestionView>("setAnswer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setAnswer(correct)
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<CustomQuestionView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setTitle(title)
    }

    inner class UpdateImageCommand(val fileName: String?) : ViewCommand<CustomQuestionView>("updateImage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.updateImage(fileName)
    }

    /**
     * options and correctAnswersIds stay paired inside one command, so they cannot be delivered
     * separately.
     */
    inner class SetOptionsCommand(val options: List<CustomQuestionOptionViewEntity>, val correctAnswersIds: List<Int>) : ViewCommand<CustomQuestionView>("setOptions", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setOptions(options, correctAnswersIds)
    }

    inner class SetSelectedItemsCommand(val selectedAnswersIds: List<Int>?) : ViewCommand<CustomQuestionView>("setSelectedItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setSelectedItems(selectedAnswersIds)
    }

    inner class SetCheckModeCommand(val isCheckMode: Boolean) : ViewCommand<CustomQuestionView>("setCheckMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setCheckMode(isCheckMode)
    }

    inner class SetCheckAnswerBtnVisibilityCommand(val visble: Boolean) : ViewCommand<CustomQuestionView>("setCheckAnswerBtnVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setCheckAnswerBtnVisibility(visble)
    }

    inner class SetCheckAnswerBtnEnabledCommand(val enabled: Boolean) : ViewCommand<CustomQuestionView>("setCheckAnswerBtnEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setCheckAnswerBtnEnabled(enabled)
    }

    /**
     * The empty constructor parentheses reflect that updateAllItems takes no arguments.
     */
    inner class UpdateAllItemsCommand() : ViewCommand<CustomQuestionView>("updateAllItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.updateAllItems()
    }

    /**
     * Both values are stored explicitly here, since the default for count exists only on the
     * interface method.
     */
    inner class UpdateItemsCommand(val position: Int, val count: Int) : ViewCommand<CustomQuestionView>("updateItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.updateItems(position, count)
    }

    inner class SetInstructionsVisibilityCommand(val visible: Boolean) : ViewCommand<CustomQuestionView>("setInstructionsVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setInstructionsVisibility(visible)
    }

    inner class SetInstructionsTextCommand(val text: String?) : ViewCommand<CustomQuestionView>("setInstructionsText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setInstructionsText(text)
    }

    inner class ShowRelatedDishMenuItemCommand(
        val categoryId: Int,
        val categoryName: String?,
        val menuItemId: Int
    ) : ViewCommand<CustomQuestionView>("showRelatedDishMenuItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showRelatedDishMenuItem(categoryId, categoryName, menuItemId)
    }

    inner class ShowRelatedWineMenuItemCommand(
        val categoryId: Int,
        val categoryName: String?,
        val menuItemId: Int
    ) : ViewCommand<CustomQuestionView>("showRelatedWineMenuItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showRelatedWineMenuItem(categoryId, categoryName, menuItemId)
    }

    inner class ShowRelatedEtiquetteCommand(
        val categoryId: Int,
        val categoryName: String?,
        val etiquetteId: Int
    ) : ViewCommand<CustomQuestionView>("showRelatedEtiquette", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showRelatedEtiquette(categoryId, categoryName, etiquetteId)
    }

    inner class SetNextAnswerBtnVisibilityCommand(val visible: Boolean) : ViewCommand<CustomQuestionView>("setNextAnswerBtnVisibility", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.setNextAnswerBtnVisibility(visible)
    }

    /**
     * apply passes the stored statisticItem back to view.applyAnswer, the same object the
     * presenter supplied.
     */
    inner class ApplyAnswerCommand(val statisticItem: BaseQuestionStatisticItem) : ViewCommand<CustomQuestionView>("applyAnswer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.applyAnswer(statisticItem)
    }

    inner class GoToNextCommand() : ViewCommand<CustomQuestionView>("goToNext", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.goToNext()
    }

    /**
     * All three toast commands share the tag showToast. OneExecutionStateStrategy adds and removes
     * each instance on its own without reading the tag, so the shared tag does not merge them.
     */
    inner class ShowToastCommand(val messageResId: Int) : ViewCommand<CustomQuestionView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showToast(messageResId)
    }

    inner class ShowToast1Command(val message: String?) : ViewCommand<CustomQuestionView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showToast(message)
    }

    /**
     * ShowToast2Command wraps the Throwable overload. The numeric suffixes only keep the three
     * class names distinct.
     */
    inner class ShowToast2Command(val throwable: Throwable?) : ViewCommand<CustomQuestionView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CustomQuestionView) = view.showToast(throwable)
    }

}
