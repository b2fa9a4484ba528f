/*
 * Picks the first media file with a non-empty name as the thumbnail, or null if there is none.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity

internal fun StandardItemViewEntity.getThumbnailMedia() : MediaObject? {
    return this.mediaFiles?.firstOrNull { !it.fileName.isNullOrEmpty() }
}
