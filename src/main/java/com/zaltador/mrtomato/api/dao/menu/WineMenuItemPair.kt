/*
 * Holds a paired wine item that Gson fills from JSON through the SerializedName keys, and lets
 * Android pass it between components through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order: id, name, an image count followed by each image,
 * then a flag followed by the category only when one exists.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategorySimple

data class WineMenuItemPair(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("mediaFiles") var images: List<MediaFileObject> = listOf(),
    @SerializedName("wineCategory") var category: WineCategorySimple? = null
) : Parcelable {

    // File name of the first image that has one
    fun getImageFileName(): String? {
        // Stays null when images is empty or every fileName is null or empty, since entries with
        // an empty name are skipped.
        var mediaFileName: String? = null
        for (mediaFile in images) {
            if (mediaFile.fileName.isNullOrEmpty().not()) {
                mediaFileName = mediaFile.fileName
                break
            }
        }
        return mediaFileName
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // The count tells the reader how many MediaFileObject entries follow, so two images write
        // 2 and then both images.
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, 0)
        }
        // A leading flag tells whether a category follows
        category?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WineMenuItemPair> {
        /**
         * Reads values in exactly the order writeToParcel wrote them, and any reordering on one
         * side misaligns every later read.
         */
        override fun createFromParcel(parcel: Parcel): WineMenuItemPair {
            return WineMenuItemPair(
                parcel.readInt(),
                parcel.readString(),
                mutableListOf<MediaFileObject>().apply {
                    parcel.readInt().apply {
                        // A zero or negative count leaves the list empty and reads no image data.
                        if (this > 0) {
                            for (i in 0 until this) {
                                add(MediaFileObject.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                },
                parcel.readInt().run {
                    // Any nonzero flag means a category was written and is read next, while zero
                    // gives a null category.
                    if (this != 0) {
                        WineCategorySimple.CREATOR.createFromParcel(parcel)
                    } else null
                }
            )
        }

        override fun newArray(size: Int): Array<WineMenuItemPair?> {
            return arrayOfNulls(size)
        }
    }
}
