/*
 * Wraps a single feed item for a menu item as Gson reads it from JSON, with its reaction, like and
 * dislike counts and comments.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.api.dao.feed.ReactionType

data class MenuItemFeedModel (

        @SerializedName("feedItem") var feedItem: FeedItem
){

        /**
         * createDateTime and feedItemType have no defaults, so Kotlin callers must pass them;
         * reaction otherwise starts at ReactionType.NONE and the counts at zero.
         */
        data class FeedItem(

                @SerializedName("id") var id: Int = 0,
                @SerializedName("createDateTime") var createDateTime: String,
                @SerializedName("feedItemType") var feedItemType: String,
                @SerializedName("reaction") var reaction: Int = ReactionType.NONE,
                @SerializedName("likes") var likes: Int = 0,
                @SerializedName("dislikes") var dislikes: Int = 0,
                @SerializedName("feedItemComments") var feedItemComments: List<Comment> = emptyList()

        )
}
