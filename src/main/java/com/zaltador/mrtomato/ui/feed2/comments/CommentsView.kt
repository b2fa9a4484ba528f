/*
 * Declares the commands a presenter can send to the comments screen: replacing the comment list,
 * driving the send and edit input area, showing loading indicators and errors, and closing the
 * screen. Every method is marked with OneExecutionStateStrategy, so through Moxy's view state each
 * call reaches an attached view once, and a call made while no view is attached is held and
 * delivered once when a view attaches.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.ui.common.BaseScreenMvpView
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CommentsView : BaseScreenMvpView {

    /**
     * scrollToTop defaults to false here, and the view state's override uses the same default, so
     * callers may leave it out.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun submitCommentsList(comments: List<FeedCommentViewEntity>, scrollToTop: Boolean = false)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showKeyboard()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showItemAtPosition(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setEditCommentViewVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSendCommentText(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSendCommentTextEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSendCommentViewVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateSendCommentUserAvatar(fileName: String, initialsText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSendCommentButtonVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSendCommentProgressVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMoreMenuForComment(comment: FeedCommentViewEntity)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading(initial: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeleteError(throwable: Throwable)

    /**
     * Unlike showDeleteError, which accepts any Throwable, this method takes only
     * PermissionsAccessDeniedError.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPermissionsDeniedError(throwable: PermissionsAccessDeniedError)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun exit()
}
