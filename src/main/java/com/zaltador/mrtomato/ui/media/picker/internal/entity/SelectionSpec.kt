/*
 * Holds the media picker options: filters, MIME types, selection limits, capture switches, grid
 * sizing and toolbar/preview behavior, plus checks derived from them. Instances travel as
 * Parcelables. writeToParcel emits each set as a count followed by its entries, then every scalar
 * field in a fixed order. Creator reads them back in exactly that order through named constructor
 * arguments.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.media.picker.MimeType
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.Filter

class SelectionSpec(
    val filters: Set<Filter> = setOf(),
    var mimeTypeSet: Set<MimeType> = setOf(),
    var mediaTypeExclusive: Boolean = false,
    var showSingleMediaType: Boolean = true,
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
    var countable: Boolean = false,
    var maxSelectable: Int = 0,
    var maxImageSelectable: Int = 0,
    var maxVideoSelectable: Int = 0,
    var captureImage: Boolean = false,
    var captureVideo: Boolean = false,
    var spanCount: Int = 0,
    var gridExpectedSize: Int = 0,
    var thumbnailScale: Float = 0.85f,
    var autoHideToolbar: Boolean = true,
    var showPreview: Boolean = false
) : Parcelable {

    val availableFilters: Set<Filter>
        get() = filters

    /**
     * Needs counting off and either an overall limit of 1 or both per-type limits of 1, since &&
     * binds tighter than ||. For example, maxSelectable=0 with image and video limits of 1 and 1
     * gives true, while a video limit of 2 gives false.
     */
    fun singleSelectionModeEnabled(): Boolean {
        return !countable && (maxSelectable == 1 || maxImageSelectable == 1 && maxVideoSelectable == 1)
    }

    fun needOrientationRestriction(): Boolean {
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Because containsAll is true for an empty set, an empty mimeTypeSet counts as images-only
     * here and videos-only below, whenever showSingleMediaType is set.
     */
    fun onlyShowImages(): Boolean {
        return showSingleMediaType && MimeType.ofImage().containsAll(mimeTypeSet)
    }

    fun onlyShowVideos(): Boolean {
        return showSingleMediaType && MimeType.ofVideo().containsAll(mimeTypeSet)
    }

    /**
     * Unlike the image and video checks, this needs equality with the GIF set, so a subset does
     * not qualify.
     */
    fun onlyShowGif(): Boolean {
        return showSingleMediaType && MimeType.ofGif() == mimeTypeSet
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as ints 1/0. Each write here must line up one-to-one with a read in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(filters.size)
        for (filter in filters) {
            parcel.writeParcelable(filter, flags)
        }

        parcel.writeInt(mimeTypeSet.size)
        for (mimeType in mimeTypeSet) {
            // Types are stored by name and rebuilt on the read side with MimeType.valueOf.
            parcel.writeString(mimeType.name)
        }
        parcel.writeInt(if (mediaTypeExclusive) 1 else 0)
        parcel.writeInt(if (showSingleMediaType) 1 else 0)
        parcel.writeInt(orientation)
        parcel.writeInt(if (countable) 1 else 0)
        parcel.writeInt(maxSelectable)
        parcel.writeInt(maxImageSelectable)
        parcel.writeInt(maxVideoSelectable)
        parcel.writeInt(if (captureImage) 1 else 0)
        parcel.writeInt(if (captureVideo) 1 else 0)
        parcel.writeInt(spanCount)
        parcel.writeInt(gridExpectedSize)
        parcel.writeFloat(thumbnailScale)
        parcel.writeInt(if (autoHideToolbar) 1 else 0)
        parcel.writeInt(if (showPreview) 1 else 0)
    }

    class Creator : Parcelable.Creator<SelectionSpec> {
        override fun createFromParcel(parcel: Parcel): SelectionSpec {
            val filterSize = parcel.readInt()
            // LinkedHashSet keeps filters in the order they were written, which matches the
            // write-side iteration.
            val filters = LinkedHashSet<Filter>(filterSize)
            for (i in 0 until filterSize) {
                filters.add(parcel.readParcelable<Filter>(SelectionSpec::class.java.classLoader)!!)
            }
            val typeSize = parcel.readInt()
            val mimeTypes = LinkedHashSet<MimeType>(typeSize)
            for (i in 0 until typeSize) {
                mimeTypes.add(MimeType.valueOf(parcel.readString()!!))
            }
            // Named arguments are evaluated in the order written here, so these reads follow the
            // write order. Moving one line without moving its write would shift every later field.
            return SelectionSpec(
                filters = filters,
                mimeTypeSet = mimeTypes,
                mediaTypeExclusive = parcel.readInt() != 0,
                showSingleMediaType = parcel.readInt() != 0,
                orientation = parcel.readInt(),
                countable = parcel.readInt() != 0,
                maxSelectable = parcel.readInt(),
                maxImageSelectable = parcel.readInt(),
                maxVideoSelectable = parcel.readInt(),
                captureImage = parcel.readInt() != 0,
                captureVideo = parcel.readInt() != 0,
                spanCount = parcel.readInt(),
                gridExpectedSize = parcel.readInt(),
                thumbnailScale = parcel.readFloat(),
                autoHideToolbar = parcel.readInt() != 0,
                showPreview = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SelectionSpec?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionSpec> = Creator()
    }
}
