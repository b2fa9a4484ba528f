/*
 * Feed item for a menu category: passes its shared fields and social content up to
 * BaseContentFeedItemViewEntity, and adds an optional category id, name, image and description,
 * each defaulting to null.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

data class MenuCategoryBaseFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,
    var menuCategoryId: Int?=null,
    var menuCategoryName: String?=null,
    var menuCategoryImage: String?=null,
    var description:String?=null
):BaseContentFeedItemViewEntity(
    id,
    createDateTime,
    feedItemType,
    systemAccessLevel,
    feedSocialContent
)
