/*
 * On a successful comment send, clears the edit comment state for the item's id.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity

class CommentSentSubscriber(
        private val id: Int,
        private val viewModel: FeedStoriesViewModel,
        private val updateEditCommentState: EditCommentStateUpdater,
        private val item: BaseFeedItemViewEntity
): RxHelper.RxSubscriber<Optional<Comment>> {
    override fun func(newComment: Optional<Comment>?) {
        // Resets to EditCommentState.empty whatever the Optional holds, even null, so the draft
        // and any FAIL state are dropped.
        updateEditCommentState(id, EditCommentState.empty)
    }
}
