/*
 * Pairs a media object list, empty by default, with an allowed item count.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.media.MediaObject

class MediaItemsAddBundle(
    val mediaItems: List<MediaObject> = emptyList(),
    val allowedItemsCount: Int
)
