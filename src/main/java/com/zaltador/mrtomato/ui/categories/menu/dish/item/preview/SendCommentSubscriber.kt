/*
 * Handles the result of sending a comment. It resets the view model's edit comment state even when
 * no comment came back. When a comment did come back, it publishes a copy of the feed item with
 * that comment appended.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity

internal class SendCommentSubscriber<T>(
  private val feedItem: MenuItemFeedModelViewEntity.FeedItemViewEntity,
  private val viewModel: DishMenuItemPreviewViewModel
) : RxHelper.RxSubscriber<Optional<FeedCommentViewEntity>> {
  override fun func(newComment: Optional<FeedCommentViewEntity>) {
    viewModel._editCommentState.value = EditCommentState.empty
    newComment.value?.let { comment ->
      val comments = ArrayList<FeedCommentViewEntity>()
      // Each existing comment is copied into a fresh list and the new comment goes last. A null
      // comment list starts the new list empty.
      feedItem.feedItemComments?.let { existing -> comments.addAll(existing.map { it.copy() }) }
      comments.add(comment)
      // Sets a new feed item copy rather than changing feedItem, so observers of _feedEntity
      // receive a new value.
      viewModel._feedEntity.value = feedItem.copy(feedItemComments = comments).asOptional()
      viewModel._editCommentState.value = EditCommentState.empty
    }
  }
}
