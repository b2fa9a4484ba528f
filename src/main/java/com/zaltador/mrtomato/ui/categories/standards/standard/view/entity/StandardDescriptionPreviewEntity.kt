/*
 * Represents one piece of a standard's description preview, either an HTML text block or a media
 * object.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.view.entity

import com.zaltador.mrtomato.media.MediaObject

/**
 * Because the class is sealed, a `when` over its two variants needs no else branch.
 */
sealed class StandardDescriptionPreviewEntity {

    data class RichHtmlTextItem (
        val id: Int = 0,
        val html: String
    ): StandardDescriptionPreviewEntity()

    data class MediaItem (
        val id: Int = 0,
        val media: MediaObject
    ): StandardDescriptionPreviewEntity()

}
