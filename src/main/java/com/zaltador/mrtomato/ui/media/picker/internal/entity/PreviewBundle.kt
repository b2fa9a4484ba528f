/*
 * Carries the selection collection plus an optional album and item across a Parcel. writeToParcel
 * writes the collection first. Then, for each optional value, it writes an int flag (1 present, 0
 * absent) followed by that value's data. Creator reads in the same order, so both sides must
 * change together.
 */
package com.zaltador.mrtomato.ui.media.picker.internal.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection

data class PreviewBundle(
    val selectedItemCollection: SelectedItemCollection,
    val album: Album?,
    val item: Item?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.selectedItemCollection.writeToParcel(parcel, 0)
        if (album != null) {
            parcel.writeInt(1)
            this.album.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (item != null) {
            parcel.writeInt(1)
            this.item.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<PreviewBundle> {
        override fun createFromParcel(parcel: Parcel): PreviewBundle {
            // Kotlin evaluates these arguments left to right, which keeps the reads in the order
            // the writes used. Swapping the album and item lines would read each flag against the
            // wrong data.
            return PreviewBundle(
                SelectedItemCollection.CREATOR.createFromParcel(parcel),
                (if (parcel.readInt() != 0) Album.CREATOR.createFromParcel(parcel) else null),
                (if (parcel.readInt() != 0) Item.CREATOR.createFromParcel(parcel) else null)
            )
        }

        override fun newArray(size: Int): Array<PreviewBundle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewBundle> = Creator()
    }
}
