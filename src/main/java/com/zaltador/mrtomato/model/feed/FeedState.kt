/*
 * Holds one immutable feed snapshot: paging values, the loaded items, and Int-keyed maps of social
 * content, media and comment-editing state.
 */
package com.zaltador.mrtomato.model.feed

import com.zaltador.mrtomato.api.dao.feed.BaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.feed.state.MediaState

/**
 * The four nullable collections have no defaults, so each construction must pass them, even as
 * null.
 */
data class FeedState(
    val seed: Int = 0,
    val skipCount: Int = 0,
    val hasMoreItems: Boolean = true,
    val feedItems: List<BaseFeedItem>?,
    val socialContent: Map<Int, FeedSocialContent>?,
    val mediaStates: Map<Int, MediaState>?,
    val editCommentStates: Map<Int, EditCommentState>?,
)
