/*
 * Pairs a list of media objects, empty by default, with a position.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.media.MediaObject

class ShowMediaBundle(
        val mediaItems: List<MediaObject> = emptyList(),
        val position: Int
)
