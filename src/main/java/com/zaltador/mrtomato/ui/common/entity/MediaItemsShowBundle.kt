/*
 * Pairs media objects to show with a position, defaulting to an empty list and zero.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.media.MediaObject

data class MediaItemsShowBundle(
    val mediaItems: List<MediaObject> = listOf(),
    val position: Int = 0
)
