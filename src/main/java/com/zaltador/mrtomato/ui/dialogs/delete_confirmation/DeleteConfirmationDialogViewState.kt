/*
 * Stands between the presenter and the attached dialogs: each call is wrapped in a command object,
 * passed to the command queue, forwarded to every attached view and then reported as applied. With
 * one-execution commands, the queue holds a command until it has been applied once and then drops
 * it. So a call made while no view is attached waits in the queue and runs when a view attaches.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `DeleteConfirmationDialogView$$State` :
    MvpViewState<DeleteConfirmationDialogView>(),
    DeleteConfirmationDialogView {

    override fun setTitleText(titleText: String?) {
        val command = SetTitleTextCommand(titleText)
        // This queues the command before any view is checked, so it is not lost when nothing is
        // attached.
        viewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, which leaves the command
        // queued for the next view.
        if (hasNotView()) return

        views.forEach {
            it.setTitleText(titleText)
        }

        // Only after every attached view has run the call is the command marked as applied, which
        // lets the one-execution strategy remove it.
        viewCommands.afterApply(command)
    }

    override fun setDescriptionText(description: String?) {
        val command = SetDescriptionTextCommand(description)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setDescriptionText(description)
        }

        viewCommands.afterApply(command)
    }

    override fun confirm() {
        val command = ConfirmCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.confirm()
        }

        viewCommands.afterApply(command)
    }

    override fun close() {
        val command = CloseCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.close()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The three showToast overloads each get their own command class, because the parameter types
     * differ even though all share the name "showToast".
     */
    override fun showToast(messageResId: Int) {
        val command = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(messageResId)
        }

        viewCommands.afterApply(command)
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

    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(throwable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The argument is stored in the command so that a queued call can be replayed later with the
     * same value.
     */
    inner class SetTitleTextCommand(val titleText: String?) :
        ViewCommand<DeleteConfirmationDialogView>("setTitleText", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.setTitleText(titleText)
        }
    }

    inner class SetDescriptionTextCommand(val description: String?) :
        ViewCommand<DeleteConfirmationDialogView>("setDescriptionText", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.setDescriptionText(description)
        }
    }

    inner class ConfirmCommand :
        ViewCommand<DeleteConfirmationDialogView>("confirm", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.confirm()
        }
    }

    inner class CloseCommand :
        ViewCommand<DeleteConfirmationDialogView>("close", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.close()
        }
    }

    inner class ShowToastCommand(val messageResId: Int) :
        ViewCommand<DeleteConfirmationDialogView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.showToast(messageResId)
        }
    }

    inner class ShowToast1Command(val message: String?) :
        ViewCommand<DeleteConfirmationDialogView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.showToast(message)
        }
    }

    inner class ShowToast2Command(val throwable: Throwable?) :
        ViewCommand<DeleteConfirmationDialogView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DeleteConfirmationDialogView) {
            view.showToast(throwable)
        }
    }

}
