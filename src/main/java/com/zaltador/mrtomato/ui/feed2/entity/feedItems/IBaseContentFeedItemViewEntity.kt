/*
 * Extends the base feed item with an access level plus creator, reaction, like, dislike and
 * comment fields for content items.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

interface IBaseContentFeedItemViewEntity:IBaseFeedItemViewEntity {
    var  systemAccessLevel:Int?

    var createdByUserId:Int?
    var createdByUserFirstName: String?
    var createdByUserLastName: String?
    var createdByUserImage: String?
    var reaction:Int
    var likesCount:Int
    var dislikesCount:Int
    var comments:List<FeedCommentViewEntity>?
}
