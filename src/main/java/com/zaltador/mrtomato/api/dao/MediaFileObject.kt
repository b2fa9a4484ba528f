/*
 * Server file record that Gson fills from JSON and that travels between Android components as a
 * Parcel. writeToParcel and createFromParcel walk the same flat layout, recursing once per nested
 * thumbnail, so a chain of thumbnails is written and read depth first with no length prefix.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A file stored on the server; thumbnail, when present, is another such file (a video's preview).
 */
data class MediaFileObject(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("fileName") var fileName: String? = null,
        @SerializedName("mimeType") var mimeType: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("thumbnail") var thumbnail: MediaFileObject? = null
) : Parcelable {

    /**
     * Order must match createFromParcel: id, three strings, a flag, then the optional thumbnail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(fileName)
        parcel.writeString(mimeType)
        parcel.writeString(description)
        // Copied to a local so the null check smart-casts; the var property itself could not be
        // smart-cast.
        val thumbnail = thumbnail
        if (thumbnail != null) {
            // Example: a video whose thumbnail has no thumbnail of its own writes id, three
            // strings, 1, then the thumbnail's id, three strings and 0.
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR puts it in the static CREATOR field that Android looks up to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<MediaFileObject> {
        override fun createFromParcel(parcel: Parcel): MediaFileObject {
            return MediaFileObject(
                    id = parcel.readInt(),
                    fileName = parcel.readString(),
                    mimeType = parcel.readString(),
                    description = parcel.readString(),
                    thumbnail = if (parcel.readInt() != 0) createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MediaFileObject?> {
            return arrayOfNulls(size)
        }
    }
}
