/*
 * Holds one media item, sourced either from a server file named by fileName or from a local uri,
 * and passes it between Android components as a Parcelable. The secondary constructors build it
 * from API and view entities and convert a nested thumbnail recursively. The is* checks then
 * decide whether to resolve the item from uri or from a server URL built by MediaUtil.
 * writeToParcel and CREATOR must handle fields in exactly the same order, including the 0/1 flag
 * before a nested thumbnail.
 */
package com.zaltador.mrtomato.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.media.mapper.MediaObjectMapper
import com.zaltador.mrtomato.ui.common.entity.MediaFileObjectViewEntity
import com.zaltador.mrtomato.utils.Utils

data class MediaObject(
    var id: Int = 0,
    var fileName: String? = null,
    var uri: Uri? = null,
    var mimeType: String? = null,
    var description: String? = null,
    var mediaPosition: Long = 0,
    var thumbnail: MediaObject? = null,
    val textThumbnail: String? = null
) : Parcelable {

    /**
     * Items built from server entities never carry a uri or textThumbnail, so isLocalUri is false
     * and getGetAsUri builds the URI from fileName.
     */
    constructor(mediaFileObject: MediaFileObject, mediaPosition: Long = 0) : this(
        id = mediaFileObject.id,
        fileName = mediaFileObject.fileName,
        uri = null,
        mimeType = mediaFileObject.mimeType,
        description = mediaFileObject.description,
        mediaPosition= mediaPosition,
        thumbnail = mediaFileObject.thumbnail?.let { MediaObject(mediaFileObject = it) },
        textThumbnail = null
    )

    constructor(mediaFileObject: MediaFileObjectViewEntity, mediaPosition: Long = 0) : this(
        id = mediaFileObject.id,
        fileName = mediaFileObject.fileName,
        uri = null,
        mimeType = mediaFileObject.mimeType,
        description = mediaFileObject.description,
        mediaPosition= mediaPosition,
        thumbnail = mediaFileObject.thumbnail?.let { MediaObject(mediaFileObject = it) },
        textThumbnail = null
    )

    /**
     * True only when neither source exists, so an item with a uri but an empty fileName is not
     * empty.
     */
    fun isEmpty(): Boolean {
        return fileName.isNullOrEmpty() && uri == null
    }

    fun isFile(): Boolean {
        return !fileName.isNullOrEmpty()
    }

    fun isLocalUri(): Boolean {
        return uri != null
    }

    /**
     * A fileName takes precedence over uri: its mimeType is checked when present, otherwise the
     * server URL built from fileName is checked. With no fileName, the uri string goes through
     * getOriginalMediaItemUrl instead.
     */
    fun isVideo(): Boolean =
        if (isFile()) if (mimeType.isNullOrEmpty()) Utils.isVideoFile(
            MediaUtil.getOriginalMediaItemUrl(
                fileName
            )
        ) else Utils.isVideoFileByMimeType(mimeType) else Utils.isVideoFile(
            MediaUtil.getOriginalMediaItemUrl(uri?.toString())
        )

    /**
     * Prefers the local uri; otherwise it uses the server URL for fileName, which
     * getOriginalMediaItemUrl returns as null when fileName is null or empty.
     */
    fun getGetAsUri(): Uri? {
        return if (isLocalUri()) {
            uri
        } else {
            Utils.getUriOrNull(MediaUtil.getOriginalMediaItemUrl(fileName))
        }
    }

    private fun readUri(`string`: String?): Uri? {
        return if (`string` == null) null else Uri.parse(`string`)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(fileName)
        dest.writeParcelable(uri, flags)
        dest.writeString(mimeType)
        dest.writeString(description)
        dest.writeLong(mediaPosition)
        // Writes a 1 flag followed by the thumbnail's own fields inline, or just a 0.
        // createFromParcel reads this flag before recursing, so the two must stay in step.
        if (thumbnail != null) {
            dest.writeInt(1)
            thumbnail?.writeToParcel(dest,0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(textThumbnail)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaObject> =
            object : Parcelable.Creator<MediaObject> {
                // Reads fields in write order, and a nonzero flag triggers a recursive read of the
                // nested thumbnail before textThumbnail is read.
                override fun createFromParcel(input: Parcel) = MediaObject(
                    id = input.readInt(),
                    fileName = input.readString(),
                    uri = input.readParcelable<Uri>(MediaObject::class.java.classLoader),
                    mimeType = input.readString(),
                    description = input.readString(),
                    mediaPosition = input.readLong(),
                    thumbnail = input.readInt().takeIf { it != 0 }?.let { MediaObject.CREATOR.createFromParcel(input) },
                    textThumbnail = input.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<MediaObject>(size)
            }

        val mapper = MediaObjectMapper()
    }
}
