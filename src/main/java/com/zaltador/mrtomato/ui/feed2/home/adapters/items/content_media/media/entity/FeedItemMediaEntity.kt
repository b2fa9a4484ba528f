/*
 * Holds one feed media item with its active flag and placeholder drawable, and tells whether the
 * item is a video.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.content_media.media.entity

import androidx.annotation.DrawableRes

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.utils.Utils

class FeedItemMediaEntity(
    val mediaObject: MediaObject,
    val isActive: Boolean,
    @DrawableRes val placeholderResId: Int
) {
    /**
     * Recomputed on each read from the original media URL of the file name; nothing is cached.
     */
    val isVideo get() = Utils.isVideoFile(MediaUtil.getOriginalMediaItemUrl(mediaObject.fileName))
}
