/*
 * Models each media list slot as either a possibly null media object or an add entry for one media
 * type.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType

sealed class MediaItemBaseViewEntity {
    data class MediaItemEntity(val mediaObject: MediaObject?) : MediaItemBaseViewEntity()
    data class AddMediaItemEntity(val mediaType: MediaType) : MediaItemBaseViewEntity()
}
