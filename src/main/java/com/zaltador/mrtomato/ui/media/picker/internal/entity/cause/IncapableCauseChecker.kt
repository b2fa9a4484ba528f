/*
 * Decides whether an item may join the current selection. It returns the first blocking cause, or
 * null if the item is acceptable. The steps run in order: the count limit, a media-type clash with
 * the collection, the allowed MIME types, then each configured filter.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity.cause

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.zaltador.mrtomato.ui.media.picker.MimeType
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.DuplicateUriFilter
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.Filter
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.SizeFilter

class IncapableCauseChecker(val context: Context) {
    private val contentResolver: ContentResolver = context.getContentResolver()

    fun isAcceptable(
        item: Item,
        collectionType: Int,
        currentCollectionSize: Int,
        selectionSpecs: SelectionSpec
    ): IncapableCause? {
        // Only an exact match stops here, e.g. maxSelectable 9 with 9 already chosen returns a
        // cause carrying 9.
        if (currentCollectionSize == selectionSpecs.maxSelectable) {
            return IncapableCauseReachedMaxSelectable(item, selectionSpecs.maxSelectable)
        }
        if (isTypeConflict(item, collectionType, selectionSpecs)) {
            return IncapableCauseUnsupportedFileFormat(item)
        } else if (!isSelectableType(selectionSpecs, item.contentUri)) {
            return IncapableCauseUnsupportedFileFormat(item)
        } else {
            // Filters run in list order and the first rejection wins. A size rejection records the
            // filter's limit and the item's video flag, and any other filter type falls back to
            // unsupported format.
            for (filter in selectionSpecs.availableFilters) {
                if (!filter.filter(context, item)) {
                    return when (filter) {
                        is SizeFilter -> IncapableCauseUnsupportedFileSize(
                            item,
                            filter.maxSize,
                            item.isVideo
                        )
                        is DuplicateUriFilter -> IncapableCauseDuplicateFile(item)
                        else -> IncapableCauseUnsupportedFileFormat(item)
                    }
                }
            }
        }
        return null
    }

    private fun isTypeConflict(
        item: Item,
        collectionType: Int,
        selectionSpecs: SelectionSpec
    ): Boolean {
        // Only counts when mediaTypeExclusive is set: an image clashes with collection type 2 or
        // 3, a video with 1 or 3.
        return selectionSpecs.mediaTypeExclusive &&
                ((item.isImage && (collectionType == 2 || collectionType == 3)) ||
                        (item.isVideo && (collectionType == 1 || collectionType == 3)))
    }

    private fun isSelectableType(selectionSpecs: SelectionSpec, contentUri: Uri): Boolean {
        // An empty mimeTypeSet matches nothing, so every item gets the unsupported-format cause.
        for (type in selectionSpecs.mimeTypeSet) {
            if (type.checkType(contentResolver, contentUri)) {
                return true
            }
        }
        return false
    }
}
