/*
 * Predicate that is true for any media object whose fileName equals that of the media given at
 * construction.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import com.zaltador.mrtomato.media.MediaObject

private class SameFileNameFilter(
        private val media: MediaObject
) : (MediaObject) -> Boolean {
    override fun invoke(item: MediaObject): Boolean = item.fileName == media.fileName
}
