/*
 * Parcelable wine category reference holding only an id, a name and an optional media file.
 * writeToParcel and the nested Creator must agree on the field order: id, name, then a 1/0 flag
 * telling whether a MediaFileObject follows.
 */
package com.zaltador.mrtomato.api.dao.menu.alcohol

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class WineCategorySimple(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("mediaFile") var mediaFile: MediaFileObject? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Without this flag the reader could not tell whether the next data belongs to a
        // MediaFileObject.
        if (mediaFile != null) {
            parcel.writeInt(1)
            mediaFile!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator() : Parcelable.Creator<WineCategorySimple> {
        override fun createFromParcel(parcel: Parcel): WineCategorySimple {
            // Starts from the default instance and overwrites each field in the order
            // writeToParcel wrote them.
            return WineCategorySimple().apply {
                id = parcel.readInt()
                name = parcel.readString()
                mediaFile = if (parcel.readInt() != 0) {
                    MediaFileObject.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            }
        }

        override fun newArray(size: Int): Array<WineCategorySimple?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WineCategorySimple> = Creator()
    }
}
