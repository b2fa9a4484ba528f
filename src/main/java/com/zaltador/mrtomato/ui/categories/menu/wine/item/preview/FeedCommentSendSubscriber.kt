/*
 * Handles the result of sending a comment. It clears the view model's edit state and, when a
 * comment came back, publishes a copy of the feed item with that comment appended.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity

class FeedCommentSendSubscriber<T>(
        private val feedItem: MenuItemFeedModelViewEntity.FeedItemViewEntity,
        private val viewModel: WineMenuItemPreviewViewModel
) : RxHelper.RxSubscriber<Optional<FeedCommentViewEntity>> {

    override fun func(data: Optional<FeedCommentViewEntity>) {
        // The edit state is cleared even when no comment came back.
        viewModel._editCommentState.value = EditCommentState.empty
        data.value?.let {
            val comments = mutableListOf<FeedCommentViewEntity>().also { list ->
                feedItem.feedItemComments?.map { it.copy() }?.let {
                    list.addAll(it)
                }
                list.add(it)
            }
            viewModel._feedEntity.value = feedItem.copy(feedItemComments = comments).asOptional()
            viewModel._editCommentState.value = EditCommentState.empty
        }
    }
}
