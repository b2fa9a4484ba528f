/*
 * Wraps an optional MediaObject and a playback position so both can travel in a Parcel. Writing
 * puts an int flag, 1 when the object is present and 0 when it is null, then the object, then the
 * position; reading must take these fields in that same order.
 */
package com.zaltador.mrtomato.ui.media.common

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.media.MediaObject

data class MediaBundle(
        val mediaObject: MediaObject?,
        val playbackPosition: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mediaObject != null) {
            parcel.writeInt(1)
            mediaObject.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        parcel.writeLong(playbackPosition)
    }

    companion object CREATOR : Parcelable.Creator<MediaBundle> {
        override fun createFromParcel(parcel: Parcel): MediaBundle {
            // Kotlin evaluates arguments left to right, so the flag and the object are read before
            // the position, matching the write order.
            return MediaBundle(
                if (parcel.readInt() == 0) null else MediaObject.CREATOR.createFromParcel(parcel),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MediaBundle?> {
            return arrayOfNulls(size)
        }
    }
}
