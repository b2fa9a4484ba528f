/*
 * Holds one checklist step mapped from JSON by Gson through its SerializedName keys, and turns it
 * into an Android Parcel and back. The Creator reads the fields in exactly the order writeToParcel
 * writes them, and an int flag marks whether a media file follows.
 */
package com.zaltador.mrtomato.api.dao.checklist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.MediaFileObject

data class CheckListStep(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("mediaFile")
    var mediaFile: MediaFileObject? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        val mediaFile = this.mediaFile
        // Writes 1 and then the media file's own fields when one is set, or only 0 when it is
        // null. createFromParcel reads this flag to decide whether a MediaFileObject follows, so
        // both sides must stay in step.
        if (mediaFile != null) {
            parcel.writeInt(1)
            mediaFile.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<CheckListStep> {
        override fun createFromParcel(parcel: Parcel): CheckListStep {
            val id = parcel.readInt()
            val name = parcel.readString()
            val description = parcel.readString()
            val isMediaExists = parcel.readInt()
            val mediaFile = if (isMediaExists != 0) MediaFileObject.CREATOR.createFromParcel(parcel) else null
            return CheckListStep(id, name, description, mediaFile)
        }

        override fun newArray(size: Int): Array<CheckListStep?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckListStep> = Creator()
    }
}
