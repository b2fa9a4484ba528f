/*
 * Carries a feed item type, its item id and its comments, plus whether the keyboard should open.
 */
package com.zaltador.mrtomato.ui.feed2.entity

import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity

data class CommentsBundle(
    val feedItemType: Int,
    val itemId: Int,
    val comments: List<FeedCommentViewEntity>,
    val showKeyboard: Boolean,
)
