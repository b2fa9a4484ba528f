/*
 * Turns a wine-item feed record from the API layer into a view entity for the feed and exposes its
 * media for display. The nested Mapper copies the record's fields into the constructor and
 * converts each media file through MediaObject.mapper. It builds the shared social content with
 * BaseContentFeedItemViewEntity.feedSocialContent. The media and itemTitleHashCode overrides are
 * computed on each read from the mutable properties, so later changes to wineItemMediaFiles or
 * wineItemName show up without rebuilding the entity.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.feed.WineItemBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject

/**
 * Being a data class, equals, hashCode and copy cover only these constructor properties, not the
 * computed media or itemTitleHashCode.
 */
data class WineItemBaseFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,
    var wineItemId: Int? = null,
    var wineItemName: String? = null,
    var wineItemWineCategoryId: Int? = null,
    var wineItemWineCategoryName: String? = null,
    var wineItemDescription: String? = null,
    var wineItemMediaFiles: List<MediaObject>? = null,
    var alcoholicItemType: Int? = null,
    var description: String? = null,
) : BaseContentFeedItemViewEntity(
        id = id,
        createDateTime = createDateTime,
        feedItemType = feedItemType,
        feedSocialContent = feedSocialContent,
        systemAccessLevel = systemAccessLevel
    ) {
        /**
         * A null wineItemMediaFiles is treated as an empty list.
         * Returns null for an empty list or when no file has a usable url.
         */
        fun getImageFileName(): String? {
            var result: String? = null
            val list = wineItemMediaFiles

            // First media file with a non-empty name
            for (file in list.orEmpty()) {
                // Only the second component, url, is used, so this line relies on MediaObject
                // providing at least five componentN functions.
                val (_, url, _, _, _) = file

                if (!TextUtils.isEmpty(url)) {
                    result = url
                    break
                }
            }

            return result
        }

        override val media: List<MediaObject>? get() {
            return wineItemMediaFiles
        }

        override val itemTitleHashCode: Int
            get() {
                // A null name yields 0, the same value as an empty name, so the two cannot be told
                // apart by this hash.
                return wineItemName?.hashCode() ?: 0
            }

        class Mapper : BaseSimpleEntityMapper<WineItemBaseFeedItem, WineItemBaseFeedItemViewEntity> {
            override fun fromEntity(type: WineItemBaseFeedItem): WineItemBaseFeedItemViewEntity {
                // Arguments are positional and must follow the constructor order. A null media
                // list from the API stays null here, and getImageFileName later treats it as
                // empty.
                return WineItemBaseFeedItemViewEntity(
                    type.id,
                    type.createDateTime,
                    type.feedItemType,
                    type.systemAccessLevel,
                    BaseContentFeedItemViewEntity.feedSocialContent(type),
                    type.wineItemId,
                    type.wineItemName,
                    type.wineItemWineCategoryId,
                    type.wineItemWineCategoryName,
                    type.wineItemDescription,
                    type.wineItemMediaFiles?.map { dao -> MediaObject.mapper.fromEntity(dao) },
                    type.alcoholicItemType
                )
            }
        }
    }
