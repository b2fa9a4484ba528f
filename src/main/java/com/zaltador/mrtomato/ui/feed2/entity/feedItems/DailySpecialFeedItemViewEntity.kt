/*
 * Wraps a daily special as a feed item for display, with a nested Mapper that copies an API
 * DailySpecialFeedItem into it and converts each media entry through MediaObject.mapper. Common
 * feed fields go to the base class, while media and itemTitleHashCode are taken from the special's
 * own fields.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.DailySpecialFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject

data class DailySpecialFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,

    var dailySpecialId: Int? = null,
    var dailySpecialTitle: String? = null,
    var dailySpecialDescription: String? = null,
    var dailySpecialPrice: Double? = null,

    var dailySpecialMediaFiles: List<MediaObject>? = null,

    ) : BaseContentFeedItemViewEntity(id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent) {

    /**
     * Gives the base class the special's media list, which is null only when
     * dailySpecialMediaFiles was left unset, since the Mapper always supplies a list.
     */
    override val media: List<MediaObject>? get() {
        return dailySpecialMediaFiles
    }

    /**
     * A null title still yields a number, because Kotlin's hashCode on a null reference returns 0.
     */
    override val itemTitleHashCode: Int get() = dailySpecialTitle.hashCode()

    class Mapper : BaseSimpleEntityMapper<DailySpecialFeedItem, DailySpecialFeedItemViewEntity> {

        override fun fromEntity(type: DailySpecialFeedItem): DailySpecialFeedItemViewEntity {
            return DailySpecialFeedItemViewEntity(

                id = type.id,
                createDateTime = type.createDateTime,
                feedItemType = type.feedItemType,
                systemAccessLevel = type.systemAccessLevel,
                feedSocialContent = feedSocialContent(type),

                dailySpecialId = type.dailySpecialId,
                dailySpecialTitle = type.dailySpecialTitle,
                dailySpecialDescription = type.dailySpecialDescription,
                dailySpecialPrice = type.dailySpecialPrice,
                dailySpecialMediaFiles = type.dailySpecialMediaFiles.map {
                    // Each entry is converted in turn, so the result keeps the source order and
                    // size, and an empty source gives an empty list.
                    MediaObject.mapper.fromEntity(it)
                },
            )
        }

    }

}
