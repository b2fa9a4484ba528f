/*
 * Handles a failed comment send. If the error is a PermissionsChangedError whose refreshed
 * permissions still allow writing comments, the same item is sent again through the view model.
 * Otherwise the item's edit comment state is marked FAIL.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.utils.orFalse

class CommentFailedSubscriber(
        private val editCommentState: EditCommentState,
        private val id: Int,
        private val viewModel: FeedStoriesViewModel,
        private val updateEditCommentState: EditCommentStateUpdater,
        private val item: BaseFeedItemViewEntity
): RxHelper.RxSubscriber<Throwable> {
    override fun func(error: Throwable?) {
        // Any other error type, or a null error, becomes null here. The check below then falls to
        // false, so the failure path runs.
        val err = error as? PermissionsChangedError?

        // Retry when the refreshed permissions still allow writing comments
        if (err?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse()) {
            // Resends from the item itself, so the draft state is not changed on this path.
            viewModel.onSendComment(item)
        } else {
            // copy keeps the draft's other fields, so only the state switches to FAIL for this
            // feed item id.
            updateEditCommentState(id,
                    editCommentState.copy(state = EditCommentState.State.FAIL))
        }
    }
}
