/*
 * Limits file size for one media type, images or videos, picked by isVideo. Both fields travel
 * through a Parcel as a long followed by an int flag, read back in that order.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.model.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

data class SizeFilter(val maxSize: Long, val isVideo: Boolean = false) : Filter, Parcelable {
    /**
     * For example, with maxSize 1000 and isVideo false, a 2000-byte video passes, a 2000-byte
     * image is rejected, and a 1000-byte image passes because the bound is inclusive.
     */
    override fun filter(context: Context, item: Item): Boolean {
        // Items of the other media type always pass; matching ones must fit the size limit
        return !((isVideo && item.isVideo()) || (!isVideo && item.isImage())) || item.getSize() <= maxSize
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(maxSize)
        // The flag is stored as 1 or 0, and any nonzero value is read back as true.
        dest.writeInt(if (isVideo) 1 else 0)
    }

    class Creator : Parcelable.Creator<SizeFilter> {
        override fun createFromParcel(source: Parcel): SizeFilter {
            return SizeFilter(source.readLong(), source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SizeFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SizeFilter> = Creator()
    }
}
