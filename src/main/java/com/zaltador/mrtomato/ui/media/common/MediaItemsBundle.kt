/*
 * Pairs a list of media objects with an integer position.
 */
package com.zaltador.mrtomato.ui.media.common

import com.zaltador.mrtomato.media.MediaObject

data class MediaItemsBundle(
    val mediaObjects:List<MediaObject>,
    val position : Int
)
