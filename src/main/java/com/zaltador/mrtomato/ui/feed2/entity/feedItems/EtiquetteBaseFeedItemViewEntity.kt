/*
 * Holds an etiquette feed item in view form and builds it from the API EtiquetteBaseFeedItem.
 * Fields common to feed items pass to BaseContentFeedItemViewEntity, whose feedSocialContent
 * helper builds the social part, while the etiquette fields stay here and back the base's media
 * and itemTitleHashCode overrides.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.EtiquetteBaseFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject

data class EtiquetteBaseFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,
    var etiquetteId: Int? = null,
    var etiquetteTitle: String? = null,
    var etiquetteDescription: String? = null,
    var standardMediaFiles: List<MediaObject>? = null,
    var etiquetteEtiquetteCategoryId: Int? = null,
    var etiquetteEtiquetteCategoryName: String? = null
) : BaseContentFeedItemViewEntity(id, createDateTime, feedItemType, systemAccessLevel, feedSocialContent) {

    /**
     * Serves standardMediaFiles as the base media, so it is null when the API item carried none.
     */
    override val media: List<MediaObject>?
        get() = standardMediaFiles

    /**
     * A null title hashes to 0 through Kotlin's nullable hashCode, so untitled items share one
     * value.
     */
    override val itemTitleHashCode: Int
        get() = etiquetteTitle.hashCode()

    class Mapper :
        BaseSimpleEntityMapper<EtiquetteBaseFeedItem, EtiquetteBaseFeedItemViewEntity> {
        // Media files go one by one through MediaObject.mapper; a null list stays null instead of
        // becoming empty.
        override fun fromEntity(type: EtiquetteBaseFeedItem): EtiquetteBaseFeedItemViewEntity =
            EtiquetteBaseFeedItemViewEntity(
                type.id,
                type.createDateTime,
                type.feedItemType,
                type.systemAccessLevel,
                BaseContentFeedItemViewEntity.feedSocialContent(type),
                type.etiquetteId,
                type.etiquetteTitle,
                type.etiquetteDescription,
                type.standardMediaFiles?.map { MediaObject.mapper.fromEntity(it) },
                type.etiquetteEtiquetteCategoryId,
                type.etiquetteEtiquetteCategoryName
            )
    }
}
