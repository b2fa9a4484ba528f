/*
 * Groups one feed item with its optional social content, the viewer's permissions and the current
 * user. mediaState and editCommentState are vars that start as new instances and can be reassigned
 * or nulled, while questionState starts null.
 */
package com.zaltador.mrtomato.ui.feed2.entity

import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.feed.state.MediaState
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity

data class FeedItemWrapperViewEntity(
    val feedItem: BaseFeedItemViewEntity,
    val feedSocialContent: FeedSocialContentViewEntity?,
    var mediaState: MediaState? = MediaState(),
    var editCommentState: EditCommentState? = EditCommentState(),
    val permissions: FeedItemPermissionsViewEntity,
    val currentUser: FeedUserItemViewEntity,
    val questionState: BaseQuizItemState? = null
)
