/*
 * Drops picker items whose file-path URI is already in a given list, and carries that list through
 * a Parcel. writeToParcel writes the count and then each URI, and the Creator reads them back in
 * the same order, so the two sides must change together.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.model.filter

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

data class DuplicateUriFilter(val uris: List<Uri>) : Filter, Parcelable {
    override fun filter(context: Context, item: Item): Boolean {
        // Returns false, which removes the item, when its URI equals any listed one. An empty list
        // keeps every item.
        return !uris.contains(item.getFilePathUri(context))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uris.size)
        // The same flags are passed to every URI, and each one is written with its class name so
        // that readParcelable can rebuild it.
        uris.forEach { dest.writeParcelable(it, flags) }
    }

    class Creator : Parcelable.Creator<DuplicateUriFilter> {
        override fun createFromParcel(source: Parcel): DuplicateUriFilter {
            val size = source.readInt()
            val uris = ArrayList<Uri>(size)
            for (i in 0 until size) {
                uris.add(source.readParcelable(DuplicateUriFilter::class.java.classLoader)!!)
            }
            return DuplicateUriFilter(uris)
        }

        override fun newArray(size: Int): Array<DuplicateUriFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DuplicateUriFilter> = Creator()
    }
}
