/*
 * Extends the base feed item view model with an access level and social content (author,
 * reactions, counts, comments). Equality and hashing first defer to the base class, then add these
 * two fields, so two items with the same id, date and type but different reactions are unequal.
 * The companion function builds the social content from an API content item, and subclass mappers
 * call it to fill that constructor argument.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.BaseContentFeedItem

open class BaseContentFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    open var systemAccessLevel: Int?,
    open val feedSocialContent: FeedSocialContentViewEntity
) : BaseFeedItemViewEntity(id, createDateTime, feedItemType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseContentFeedItemViewEntity) return false
        if (!super.equals(other)) return false

        if (id != other.id) return false
        if (createDateTime != other.createDateTime) return false
        if (feedItemType != other.feedItemType) return false
        // systemAccessLevel is a var, so changing it changes both equals and hashCode.
        if (systemAccessLevel != other.systemAccessLevel) return false
        if (feedSocialContent != other.feedSocialContent) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the base hash and folds in each field with multiplier 31; a null field adds
        // 0.
        var result = super.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (createDateTime?.hashCode() ?: 0)
        result = 31 * result + (feedItemType?.hashCode() ?: 0)
        result = 31 * result + (systemAccessLevel?.hashCode() ?: 0)
        result = 31 * result + feedSocialContent.hashCode()
        return result
    }

    companion object {
        fun feedSocialContent(contentItem: BaseContentFeedItem): FeedSocialContentViewEntity {
            return FeedSocialContentViewEntity(
                createdByUserId = contentItem.createdByUserId,
                createdByUserFirstName = contentItem.createdByUserFirstName,
                createdByUserLastName = contentItem.createdByUserLastName,
                createdByUserImage = contentItem.createdByUserImage,
                reaction = contentItem.reaction,
                likesCount = contentItem.likesCount,
                dislikesCount = contentItem.dislikesCount,
                comments = contentItem.comments?.map {
                    // A new Mapper is made for each comment; a null comments list stays null
                    // rather than becoming empty.
                    FeedCommentViewEntity.Mapper().fromEntity(it)
                }
            )

        }
    }

}
