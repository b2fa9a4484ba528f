/*
 * Stands between ErrorDialogPresenter and its attached views: each ErrorDialogView call becomes a
 * ViewCommand, is queued, is applied to every attached view and is then handed back to the queue.
 * Every command here uses OneExecutionStateStrategy. A call made while views are attached
 * therefore runs once and is not kept. A call made with none attached stays queued and runs
 * through its command's apply when a view attaches.
 */
package com.zaltador.mrtomato.ui.dialogs.error

class `ErrorDialogView$$State` : moxy.viewstate.MvpViewState<ErrorDialogView>(), ErrorDialogView {

    /**
     * The three showToast overloads share the tag showToast and differ only by argument type,
     * which is why the command classes are numbered.
     */
    inner class ShowToast2Command(val throwable: Throwable?) : moxy.viewstate.ViewCommand<ErrorDialogView>("showToast", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.showToast(throwable)
        }
    }

    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
        // beforeApply queues the command before any view is checked, so the command is kept even
        // when no view is attached.
        viewCommands.beforeApply(command)

        // With no view the method stops here and skips afterApply, so the queued command waits for
        // the next attach.
        if (hasNotView()) return

        // Views are called directly here, and the command's apply is used only when the queue
        // replays it.
        views.forEach {
            it.showToast(throwable)
        }

        // afterApply lets the strategy drop the command now that it has run.
        viewCommands.afterApply(command)
    }

    inner class ShowToast1Command(val message: String?) : moxy.viewstate.ViewCommand<ErrorDialogView>("showToast", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.showToast(message)
        }
    }

    override fun showToast(message: String?) {
        val command = ShowToast1Command(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand(val messageResId: Int) : moxy.viewstate.ViewCommand<ErrorDialogView>("showToast", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.showToast(messageResId)
        }
    }

    override fun showToast(messageResId: Int) {
        val command = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(messageResId)
        }

        viewCommands.afterApply(command)
    }



    /**
     * Follows the same queue-then-apply pattern as showToast, under the tag setRetryVisible.
     */
    inner class SetRetryVisibleCommand(val retryEnabled: Boolean) : moxy.viewstate.ViewCommand<ErrorDialogView>("setRetryVisible", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.setRetryVisible(retryEnabled)
        }
    }

    override fun setRetryVisible(retryEnabled: Boolean) {
        val command = SetRetryVisibleCommand(retryEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setRetryVisible(retryEnabled)
        }

        viewCommands.afterApply(command)
    }

    inner class SetDescriptionTextCommand(val descText: String?) : moxy.viewstate.ViewCommand<ErrorDialogView>("setDescriptionText", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.setDescriptionText(descText)
        }
    }

    override fun setDescriptionText(descText: String?) {
        val command = SetDescriptionTextCommand(descText)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setDescriptionText(descText)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Replaying this command is how a header visibility set before any view attached reaches the
     * dialog.
     */
    inner class SetErrorHeaderVisibleCommand(val visible: Boolean) : moxy.viewstate.ViewCommand<ErrorDialogView>("setErrorHeaderVisible", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ErrorDialogView) {
            mvpView.setErrorHeaderVisible(visible)
        }
    }

    override fun setErrorHeaderVisible(visible: Boolean) {
        val command = SetErrorHeaderVisibleCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setErrorHeaderVisible(visible)
        }

        viewCommands.afterApply(command)
    }

}
