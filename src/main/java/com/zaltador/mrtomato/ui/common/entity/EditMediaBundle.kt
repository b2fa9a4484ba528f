/*
 * Pairs the current media objects with whether more may be added.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.media.MediaObject

class EditMediaBundle(
    val mediaItems: List<MediaObject>,
    val canAddMore: Boolean
)
