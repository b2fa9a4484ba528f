/*
 * Removes the media entry at the given index from the shared mutable list; the MediaObject
 * argument is not consulted.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.media.MediaObject

private class RemoveMediaAtIndex(
        private val mediaItems: MutableList<MediaObject>
) : (Int, MediaObject) -> Unit {
    override fun invoke(index: Int, mediaObject: MediaObject) {
        mediaItems.removeAt(index)
    }
}
