/*
 * Maps an optional feed comment to an optional FeedCommentViewEntity for RxJava chains, building
 * each entity with a new FeedCommentViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import io.reactivex.functions.Function

object CommentToViewEntity : Function<Optional<Comment>, Optional<FeedCommentViewEntity>> {
    override fun apply(it: Optional<Comment>): Optional<FeedCommentViewEntity> {
        val value = it.value
        // An empty input gives an empty output and never reaches the mapper.
        val entity = if (value == null) {
            null
        } else {
            FeedCommentViewEntity.Mapper().fromEntity(value)
        }

        return entity.asOptional()
    }
}
