/*
 * Carries what the rich text editor returns: optional HTML and media lists to add or remove, each
 * null by default.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.data

import com.zaltador.mrtomato.media.MediaObject

class RichEditorResult(
        val html: String? = null,
        val mediaToAdd: List<MediaObject>? = null,
        val mediaToRemove: List<MediaObject>? = null
) {
}
