/*
 * Describes one packaging step of a menu item, which Gson fills from JSON. It parcels the step as
 * id, name, description and then a counted list of media files. createFromParcel reads those
 * values back in the same order and hands each media file to MediaFileObject's own parcel code, so
 * the write and read sides must change together.
 */
package com.zaltador.mrtomato.api.dao.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class MenuItemPackagingStep(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("mediaFiles")
    var mediaFiles: List<MediaFileObject> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)

        parcel.writeString(name)
        parcel.writeString(description)

        // Запись списка MediaFileObject
        parcel.writeInt(mediaFiles.size)
        // Each media file writes itself inline after the count; an empty list writes only the 0.
        mediaFiles.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<MenuItemPackagingStep> {
        override fun createFromParcel(parcel: Parcel): MenuItemPackagingStep {
            val id = parcel.readInt()

            val name = parcel.readString()
            val description = parcel.readString()

            // Чтение списка MediaFileObject
            val sizeMediaFiles = parcel.readInt()
            // The count read first fixes how many MediaFileObject records to pull, which keeps any
            // later reads aligned.
            val mediaFiles = ArrayList<MediaFileObject>(sizeMediaFiles).apply {
                repeat(sizeMediaFiles) {
                    add(MediaFileObject.CREATOR.createFromParcel(parcel))
                }
            }

            // Arguments must match the constructor order: id, name, description, mediaFiles.
            return MenuItemPackagingStep(id, name, description, mediaFiles)
        }

        override fun newArray(size: Int): Array<MenuItemPackagingStep?> {
            return arrayOfNulls(size)
        }
    }
}
