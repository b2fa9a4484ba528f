/*
 * Converts an optional comment into an optional view entity for use as an RxJava function. When
 * the input holds no comment, the mapper is skipped and null goes to asOptional.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity

import io.reactivex.functions.Function

object CommentToFeedCommentMapper: Function<Optional<Comment>, Optional<FeedCommentViewEntity>> {
    override fun apply(it: Optional<Comment>): Optional<FeedCommentViewEntity> {
        // A new Mapper is built for each present comment.
        return it.value?.let { FeedCommentViewEntity.Mapper().fromEntity(it) }.asOptional()
    }

}
