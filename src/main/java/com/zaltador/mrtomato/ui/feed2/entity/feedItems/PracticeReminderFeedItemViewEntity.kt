/*
 * Holds a reminder feed item as a view entity: the three base feed fields plus a nullable Int
 * type. Its Mapper converts in both directions between this entity and PracticeReminderFeedItem,
 * so a round trip keeps all four fields.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.PracticeReminderFeedItem
import com.zaltador.mrtomato.common.BaseEntityMapper

data class PracticeReminderFeedItemViewEntity(
        override val id: Int?,
        override val createDateTime: String?,
        override val feedItemType: String?,

        var type: Int? = null

) : BaseFeedItemViewEntity(
        id,
        createDateTime,
        feedItemType
) {

    class Mapper : BaseEntityMapper<PracticeReminderFeedItem, PracticeReminderFeedItemViewEntity> {

        /**
         * Creates the item with its no-argument constructor and then sets the four fields one by
         * one, so a null field stays null.
         */
        override fun toEntity(type: PracticeReminderFeedItemViewEntity): PracticeReminderFeedItem {
            val feedItem = PracticeReminderFeedItem()
            feedItem.id = type.id
            feedItem.createDateTime = type.createDateTime
            feedItem.feedItemType = type.feedItemType
            feedItem.type = type.type

            return feedItem
        }
        /**
         * Reverses toEntity and copies the same four fields.
         */
        override fun fromEntity(type: PracticeReminderFeedItem): PracticeReminderFeedItemViewEntity {
            return PracticeReminderFeedItemViewEntity(
                    id = type.id,
                    createDateTime = type.createDateTime,
                    feedItemType = type.feedItemType,

                    type = type.type
            )
        }

    }
}
