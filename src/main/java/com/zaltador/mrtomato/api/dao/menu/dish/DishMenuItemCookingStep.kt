/*
 * Holds one cooking step of a dish, filled from JSON through the Gson field names and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must handle the
 * same fields in the same order: id, name, description, then a count followed by each media file.
 */
package com.zaltador.mrtomato.api.dao.menu.dish

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class DishMenuItemCookingStep (
    @SerializedName("id") var id : Int = 0,
    @SerializedName("name") var name : String? = null,
    @SerializedName("description") var description : String? = null,
    @SerializedName("mediaFiles") var mediaFiles : List<MediaFileObject> = emptyList()
):
    Parcelable {

    override fun describeContents()
    = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    )
    {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // The count goes first so the reader knows how many media entries follow; an empty list
        // writes 0 and reads back as an empty list.
        parcel.writeInt(mediaFiles.size)
        mediaFiles.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DishMenuItemCookingStep> {
            override fun createFromParcel(parcel: Parcel)
            = DishMenuItemCookingStep(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { count ->
                    ArrayList<MediaFileObject>(count).apply {
                        for(i in 0 until count) {
                            // Each entry is read by MediaFileObject's own creator, so it must
                            // consume exactly what MediaFileObject.writeToParcel wrote.
                            this@apply.add(MediaFileObject.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

            override fun newArray(size: Int)
                    = arrayOfNulls<DishMenuItemCookingStep>(size)
        }
    }
}
