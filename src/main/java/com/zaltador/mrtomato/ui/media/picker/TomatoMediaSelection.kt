/*
 * Builds ready-made SelectionSpec presets for the media picker. The three single-item presets take
 * optional caller filters or fall back to the shared defaults. The two multi-item presets always
 * derive their filters from the URIs that must stay unselectable. It also turns picked
 * MediaObjects back into their URIs.
 */
package com.zaltador.mrtomato.ui.media.picker

import android.net.Uri

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.DuplicateUriFilter
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.Filter
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.SizeFilter
import com.zaltador.mrtomato.utils.toMegaBytes

object TomatoMediaSelection {

    /**
     * Shared default filters are two SizeFilter instances, with limits of 5 MB and 100 MB and a
     * different boolean flag each; the code below reads this list but never modifies it.
     */
    private val DEFAULT_FILTERS = mutableListOf<Filter>(
        SizeFilter(5L.toMegaBytes, false),
        SizeFilter(100L.toMegaBytes, true),
    )

    private fun createFilters(
        notSelectableItems: List<Uri>
    ): Set<Filter> {
        // With no excluded URIs the defaults are used as they are; otherwise a DuplicateUriFilter
        // over those URIs is added, giving three filters in total. Either way the result is copied
        // into a Set.
        return when {
            notSelectableItems.isEmpty() -> DEFAULT_FILTERS
            else -> DEFAULT_FILTERS +
                    DuplicateUriFilter(notSelectableItems)
        }.toSet()
    }

    /**
     * In the single-item presets a null filters argument means the default filters, maxSelectable
     * is 1 and countable is off, so items show a check mark instead of a number.
     */
    fun createForSingleImage(
        filters: Set<Filter>? = null
    ): SelectionSpec {
        return SelectionSpec(
            filters ?: DEFAULT_FILTERS.toSet(),
            MimeType.ofImageJpegPngBmpOnly(),
            countable = false,
            maxSelectable = 1,
            captureImage = true,
            captureVideo = false
        )
    }

    fun createForSingleVideo(
        filters: Set<Filter>? = null
    ): SelectionSpec {
        return SelectionSpec(
            filters ?: DEFAULT_FILTERS.toSet(),
            MimeType.ofVideo(),
            countable = false,
            maxSelectable = 1,
            captureImage = false,
            captureVideo = true
        )
    }

    fun createForSingleImageOrVideo(
        filters: Set<Filter>? = null
    ): SelectionSpec {
        return SelectionSpec(
            filters ?: DEFAULT_FILTERS.toSet(),
            MimeType.ofImageJpegPngBmpOnlyAndVideo(),
            countable = false,
            maxSelectable = 1,
            captureImage = true,
            captureVideo = true
        )
    }

    /**
     * The multi-item presets number each selection and cap the total at count.
     */
    fun createForImages(
        count: Int,
        nonSelectableItems: List<Uri> = emptyList()
    ): SelectionSpec {
        return SelectionSpec(
            createFilters(nonSelectableItems),
            MimeType.ofImageJpegPngBmpOnly(),
            countable = true,
            maxSelectable = count,
            captureImage = true,
            captureVideo = false
        )
    }

    fun createForMediaMultiple(
        count: Int,
        nonSelectableItems: List<Uri> = emptyList()
    ): SelectionSpec {
        return SelectionSpec(
            createFilters(nonSelectableItems),
            MimeType.ofImageJpegPngBmpOnlyAndVideo(),
            countable = true,
            maxSelectable = count,
            captureImage = true,
            captureVideo = true
        )
    }

    /**
     * Items whose uri is null are skipped, so three items with one null uri give two URIs, kept in
     * input order.
     */
    fun toUrisList(mediaItems: List<MediaObject>): List<Uri> {
        return buildList {
            mediaItems.forEach { mediaObject ->
                mediaObject.uri?.let { uri ->
                    add(uri)
                }
            }
        }
    }
}
