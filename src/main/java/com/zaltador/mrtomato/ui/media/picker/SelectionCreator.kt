package com.zaltador.mrtomato.ui.media.picker

import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.Filter

/**
 * Fluent API for building a [SelectionSpec].
 *
 * @see TomatoMediaSelection
 */
class SelectionCreator internal constructor(
    mimeTypes: Set<MimeType>,
    mediaTypeExclusive: Boolean,
    filters: Set<Filter>
) {
    /**
     * The spec is built once here and every setter changes this one instance; orientation starts
     * at -1 until restrictOrientation replaces it.
     */
    private val selectionSpec = SelectionSpec(
        filters,
        mimeTypes,
        mediaTypeExclusive,
        orientation = -1
    )

    /**
     * Whether to show single MIME type action bar or not.
     */
    fun showSingleMediaType(showSingleMediaType: Boolean): SelectionCreator {
        selectionSpec.showSingleMediaType = showSingleMediaType
        return this
    }

    /**
     * Whether to display count (1, 2, 3..) or checked indicator.
     *
     * @param countable `true` for a count indicator or `false` for a checked.
     */
    fun countable(countable: Boolean): SelectionCreator {
        selectionSpec.countable = countable
        return this
    }

    /**
     * Maximum selectable count.
     *
     * @param maxSelectable Maximum selectable count.
     */
    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        // Zero or a negative count throws IllegalArgumentException.
        require(maxSelectable >= 1) { "maxSelectable must be greater than or equal to one" }
        // Once per-type limits are set, this throws IllegalStateException. Call maxSelectable
        // first if both are wanted, because the per-type call overrides it.
        check(selectionSpec.maxImageSelectable <= 0 && selectionSpec.maxVideoSelectable <= 0) { "already set maxImageSelectable and maxVideoSelectable" }
        selectionSpec.maxSelectable = maxSelectable
        return this
    }

    /**
     * Maximum selectable count per MIME type.
     *
     * @param maxImageSelectable Maximum selectable image count.
     * @param maxVideoSelectable Maximum selectable video count.
     */
    fun maxSelectablePerMediaType(
        maxImageSelectable: Int,
        maxVideoSelectable: Int
    ): SelectionCreator {
        // Both limits must be at least 1; (3, 0) throws even though the image limit is valid.
        require(!(maxImageSelectable < 1 || maxVideoSelectable < 1)) { "max selectable must be greater than or equal to one" }
        // -1 clears the overall limit so only the per-type limits apply, and any later
        // maxSelectable call fails its check.
        selectionSpec.maxSelectable = -1
        selectionSpec.maxImageSelectable = maxImageSelectable
        selectionSpec.maxVideoSelectable = maxVideoSelectable
        return this
    }

    /**
     * Whether to show a capture option.
     *
     * @param enable Whether to enable camera function.
     */
    fun captureImage(enable: Boolean): SelectionCreator {
        selectionSpec.captureImage = enable
        return this
    }

    fun captureVideo(enable: Boolean): SelectionCreator {
        selectionSpec.captureVideo = enable
        return this
    }

    /**
     * @param enable Whether to enable auto hide toolbar on single tap.
     */
    fun autoHideToolbarOnSingleTap(enable: Boolean): SelectionCreator {
        selectionSpec.autoHideToolbar = enable
        return this
    }

    /**
     * Set the desired orientation of this activity.
     *
     * @param orientation An orientation constant as used in [ScreenOrientation].
     */
    fun restrictOrientation(@ScreenOrientation orientation: Int): SelectionCreator {
        selectionSpec.orientation = orientation
        return this
    }

    /**
     * Set a fixed span count for the media grid. Same for different screen orientations.
     *
     * @param spanCount Requested span count.
     */
    fun spanCount(spanCount: Int): SelectionCreator {
        // Zero or negative span counts throw; there is no upper bound.
        require(spanCount >= 1) { "spanCount cannot be less than 1" }
        selectionSpec.spanCount = spanCount
        return this
    }

    /**
     * Set expected size for media grid to adapt to different screen sizes.
     *
     * @param size Expected size in pixels.
     */
    fun gridExpectedSize(size: Int): SelectionCreator {
        // The size is stored as given, with no range check.
        selectionSpec.gridExpectedSize = size
        return this
    }

    /**
     * Photo thumbnail's scale compared to the View's size. It should be a float value in (0.0,
     * 1.0].
     *
     * @param scale Thumbnail's scale in (0.0, 1.0].
     */
    fun thumbnailScale(scale: Float): SelectionCreator {
        // The range excludes 0 and includes 1: 0.5 and 1.0 pass, 0.0 and 1.01 throw.
        require(!(scale <= 0f || scale > 1f)) { "Thumbnail scale must be between (0.0, 1.0]" }
        selectionSpec.thumbnailScale = scale
        return this
    }

    /**
     * Whether to show preview for image and video by clicking item.
     *
     * @param showPreview `true` for show, `false` for hide.
     */
    fun showPreview(showPreview: Boolean): SelectionCreator {
        selectionSpec.showPreview = showPreview
        return this
    }

    /**
     * This returns the same mutable instance, so setter calls after build still change it.
     */
    fun build(): SelectionSpec {
        return selectionSpec
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time and nothing checks it at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScreenOrientation
}
