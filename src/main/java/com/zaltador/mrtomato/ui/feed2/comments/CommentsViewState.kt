/*
 * Implements CommentsView as a Moxy view state that sits between the presenter and the real views.
 * Each interface method wraps its arguments in a ViewCommand, records it in viewCommands, forwards
 * the call to every attached view, and then lets the strategy settle the record. The inner command
 * classes hold the captured arguments and replay the call through apply when Moxy restores state
 * onto a newly attached view. Because every command uses OneExecutionStateStrategy, a command
 * stays queued only while no view has received it. The three showToast overrides come from
 * BaseScreenMvpView.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy resolves the view state by the "<View>$$State" naming convention.
class `CommentsView$$State` : MvpViewState<CommentsView>(), CommentsView {

    /**
     * Every override below repeats the same four steps: build the command, queue it, deliver it
     * directly, then clear it.
     */
    override fun submitCommentsList(comments: List<FeedCommentViewEntity>, scrollToTop: Boolean) {
        val command = SubmitCommentsListCommand(comments, scrollToTop)
        // beforeApply adds the command to the queue under its strategy before any view sees it, so
        // the call is already recorded if it cannot be delivered now.
        viewCommands.beforeApply(command)
        // With no view attached, the method returns here and skips afterApply, so the command
        // stays queued. When a view attaches later, Moxy applies it through
        // SubmitCommentsListCommand.apply and only then removes it, so the list arrives exactly
        // once.
        if (hasNotView()) return
        // The call goes to every attached view, not only one.
        views.forEach { it.submitCommentsList(comments, scrollToTop) }
        // Under OneExecutionStateStrategy, afterApply removes this command, so a view that
        // attaches later does not receive the same list again.
        viewCommands.afterApply(command)
    }

    override fun showKeyboard() {
        // Commands without parameters still get a fresh instance on each call. Two calls made
        // while detached therefore queue two commands, and both replay when a view attaches.
        val command = ShowKeyboardCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showKeyboard() }
        viewCommands.afterApply(command)
    }

    override fun showItemAtPosition(position: Int) {
        // The position is captured when the call is made. A queued command replays that same index
        // after any earlier queued commands, such as a list submission.
        val command = ShowItemAtPositionCommand(position)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showItemAtPosition(position) }
        viewCommands.afterApply(command)
    }

    override fun setEditCommentViewVisible(visible: Boolean) {
        val command = SetEditCommentViewVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setEditCommentViewVisible(visible) }
        viewCommands.afterApply(command)
    }

    override fun setSendCommentText(text: String) {
        // Text commands are not merged. Several calls made while detached replay each text in call
        // order.
        val command = SetSendCommentTextCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSendCommentText(text) }
        viewCommands.afterApply(command)
    }

    override fun setSendCommentTextEnabled(enabled: Boolean) {
        val command = SetSendCommentTextEnabledCommand(enabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSendCommentTextEnabled(enabled) }
        viewCommands.afterApply(command)
    }

    override fun setSendCommentViewVisible(visible: Boolean) {
        val command = SetSendCommentViewVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSendCommentViewVisible(visible) }
        viewCommands.afterApply(command)
    }

    /**
     * Both avatar arguments are stored in one command, so a replay always applies them together.
     */
    override fun updateSendCommentUserAvatar(fileName: String, initialsText: String) {
        val command = UpdateSendCommentUserAvatarCommand(fileName, initialsText)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.updateSendCommentUserAvatar(fileName, initialsText) }
        viewCommands.afterApply(command)
    }

    override fun setSendCommentButtonVisible(visible: Boolean) {
        val command = SetSendCommentButtonVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSendCommentButtonVisible(visible) }
        viewCommands.afterApply(command)
    }

    override fun setSendCommentProgressVisible(visible: Boolean) {
        // Progress and button visibility are separate commands. Queued ones replay in the order
        // the presenter called them.
        val command = SetSendCommentProgressVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSendCommentProgressVisible(visible) }
        viewCommands.afterApply(command)
    }

    override fun showMoreMenuForComment(comment: FeedCommentViewEntity) {
        // The command keeps the comment entity it was given, so a replay opens the menu for that
        // entity.
        val command = ShowMoreMenuForCommentCommand(comment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showMoreMenuForComment(comment) }
        viewCommands.afterApply(command)
    }

    override fun showLoading(initial: Boolean) {
        // showLoading and hideLoading are separate commands. If both are queued while detached, a
        // view that attaches later receives them in the same order they were called.
        val command = ShowLoadingCommand(initial)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLoading(initial) }
        viewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.hideLoading() }
        viewCommands.afterApply(command)
    }

    override fun showDeleteError(throwable: Throwable) {
        // The Throwable stays inside the queued command until a view has received it.
        val command = ShowDeleteErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showDeleteError(throwable) }
        viewCommands.afterApply(command)
    }

    override fun showPermissionsDeniedError(throwable: PermissionsAccessDeniedError) {
        val command = ShowPermissionsDeniedErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showPermissionsDeniedError(throwable) }
        viewCommands.afterApply(command)
    }

    override fun exit() {
        // exit is queued like any other command, so a call made while no view is attached still
        // reaches the first view that attaches.
        val command = ExitCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.exit() }
        viewCommands.afterApply(command)
    }

    /**
     * The three showToast overloads are inherited from BaseScreenMvpView. Each gets its own
     * command class because its argument type differs.
     */
    override fun showToast(messageResId: Int) {
        val command = ShowToastCommand(messageResId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showToast(messageResId) }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String?) {
        // A null message is stored and forwarded unchanged; this class does no null handling.
        val command = ShowToast1Command(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun showToast(throwable: Throwable?) {
        val command = ShowToast2Command(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showToast(throwable) }
        viewCommands.afterApply(command)
    }

    /**
     * All three toast commands share the tag showToast. Under OneExecutionStateStrategy, queued
     * commands are added and removed by instance, so the shared tag does not make one toast
     * replace another.
     */
    inner class ShowToast2Command(
        val throwable: Throwable?
    ) : ViewCommand<CommentsView>("showToast", OneExecutionStateStrategy::class.java) {
        /**
         * Moxy calls apply when it replays a queued command onto a view that attached after the
         * original call.
         */
        override fun apply(view: CommentsView) {
            view.showToast(throwable)
        }
    }

    inner class ShowToast1Command(
        val message: String?
    ) : ViewCommand<CommentsView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showToast(message)
        }
    }

    inner class ShowToastCommand(
        val messageResId: Int
    ) : ViewCommand<CommentsView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showToast(messageResId)
        }
    }

    /**
     * Commands without arguments carry only their tag and strategy, so a replay simply repeats the
     * call.
     */
    inner class ExitCommand : ViewCommand<CommentsView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.exit()
        }
    }

    /**
     * The constructor keeps the narrower PermissionsAccessDeniedError type, so a replay calls the
     * matching interface method and not a Throwable overload.
     */
    inner class ShowPermissionsDeniedErrorCommand(
        val throwable: PermissionsAccessDeniedError
    ) : ViewCommand<CommentsView>("showPermissionsDeniedError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showPermissionsDeniedError(throwable)
        }
    }

    inner class ShowDeleteErrorCommand(
        val throwable: Throwable
    ) : ViewCommand<CommentsView>("showDeleteError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showDeleteError(throwable)
        }
    }

    inner class HideLoadingCommand : ViewCommand<CommentsView>("hideLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand(
        val initial: Boolean
    ) : ViewCommand<CommentsView>("showLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showLoading(initial)
        }
    }

    inner class ShowMoreMenuForCommentCommand(
        val comment: FeedCommentViewEntity
    ) : ViewCommand<CommentsView>("showMoreMenuForComment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showMoreMenuForComment(comment)
        }
    }

    inner class SetSendCommentProgressVisibleCommand(
        val visible: Boolean
    ) : ViewCommand<CommentsView>("setSendCommentProgressVisible", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setSendCommentProgressVisible(visible)
        }
    }

    inner class SetSendCommentButtonVisibleCommand(
        val visible: Boolean
    ) : ViewCommand<CommentsView>("setSendCommentButtonVisible", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setSendCommentButtonVisible(visible)
        }
    }

    /**
     * The fileName and initialsText fields are captured together at call time and passed back in
     * the same order on replay.
     */
    inner class UpdateSendCommentUserAvatarCommand(
        val fileName: String,
        val initialsText: String
    ) : ViewCommand<CommentsView>("updateSendCommentUserAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.updateSendCommentUserAvatar(fileName, initialsText)
        }
    }

    inner class SetSendCommentViewVisibleCommand(
        val visible: Boolean
    ) : ViewCommand<CommentsView>("setSendCommentViewVisible", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setSendCommentViewVisible(visible)
        }
    }

    inner class SetSendCommentTextEnabledCommand(
        val enabled: Boolean
    ) : ViewCommand<CommentsView>("setSendCommentTextEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setSendCommentTextEnabled(enabled)
        }
    }

    inner class SetSendCommentTextCommand(
        val text: String
    ) : ViewCommand<CommentsView>("setSendCommentText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setSendCommentText(text)
        }
    }

    inner class SetEditCommentViewVisibleCommand(
        val visible: Boolean
    ) : ViewCommand<CommentsView>("setEditCommentViewVisible", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.setEditCommentViewVisible(visible)
        }
    }

    inner class ShowItemAtPositionCommand(
        val position: Int
    ) : ViewCommand<CommentsView>("showItemAtPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showItemAtPosition(position)
        }
    }

    inner class ShowKeyboardCommand : ViewCommand<CommentsView>("showKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showKeyboard()
        }
    }

    /**
     * Holds the list reference and the scroll flag captured at call time. A replay hands that same
     * list object and flag to the view.
     */
    inner class SubmitCommentsListCommand(
        val comments: List<FeedCommentViewEntity>,
        val scrollToTop: Boolean
    ) : ViewCommand<CommentsView>("submitCommentsList", OneExecutionStateStrategy::class.java) {
        /**
         * The scrollToTop value recorded at call time is applied on replay, so a delayed
         * submission still scrolls the way the presenter asked.
         */
        override fun apply(view: CommentsView) {
            view.submitCommentsList(comments, scrollToTop)
        }
    }
}
