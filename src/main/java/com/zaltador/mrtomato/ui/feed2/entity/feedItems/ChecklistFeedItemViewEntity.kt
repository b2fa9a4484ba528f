/*
 * View model for a checklist feed item, built from an API ChecklistFeedItem by the nested Mapper.
 * The mapper takes social content from the base class's companion function and converts the
 * optional media file. Being a data class, its generated equals and hashCode cover all nine
 * constructor properties. These replace the base versions, so the checklist fields also count. The
 * optional file is exposed as media and checked by containsVideo.
 */
package com.zaltador.mrtomato.ui.feed2.entity.feedItems

import com.zaltador.mrtomato.api.dao.feed.ChecklistFeedItem
import com.zaltador.mrtomato.common.BaseSimpleEntityMapper
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.utils.Utils

data class ChecklistFeedItemViewEntity(
    override val id: Int?,
    override val createDateTime: String?,
    override val feedItemType: String?,
    override var systemAccessLevel: Int?,
    override val feedSocialContent: FeedSocialContentViewEntity,
    var checklistId: Int? = null,
    var checklistName: String? = null,
    var checklistRepeatType: Int? = null,
    var mediaFile: MediaObject? = null
) : BaseContentFeedItemViewEntity(
    id,
    createDateTime,
    feedItemType,
    systemAccessLevel,
    feedSocialContent,
    ) {

    override val itemTitleHashCode: Int get() {
        // A null checklistName hashes to 0.
        return checklistName.hashCode()
    }

    override val media: List<MediaObject>? get() {
        // Returns null rather than an empty list when there is no file, which differs from the
        // base default.
        return if(mediaFile != null) {
            // The !! is needed because mediaFile is a mutable var, so the null check above does
            // not smart-cast it.
            listOf(mediaFile!!)
        }
        else {
            null
        }
    }

    fun containsVideo():Boolean {
        // True only when a file exists and its MIME type is judged a video by Utils.
        if(mediaFile != null && Utils.isVideoFileByMimeType(mediaFile!!.mimeType)) {
            return true
        } else {
            return false
        }
    }

    class Mapper : BaseSimpleEntityMapper<ChecklistFeedItem, ChecklistFeedItemViewEntity> {
        override fun fromEntity(type: ChecklistFeedItem): ChecklistFeedItemViewEntity {

            return ChecklistFeedItemViewEntity(
                id = type.id,
                createDateTime = type.createDateTime,
                feedItemType = type.feedItemType,
                systemAccessLevel = type.systemAccessLevel,
                feedSocialContent = BaseContentFeedItemViewEntity.feedSocialContent(type),
                checklistId = type.checklistId,
                checklistName = type.checklistName,
                checklistRepeatType = type.checklistRepeatType,
                mediaFile = type.mediaFile?.let { MediaObject.mapper.fromEntity(it) }
            )
        }
    }
}
