/*
 * Pairs an id with a nullable name and carries them across Android components as a Parcelable. The
 * id int is written before the name string and read back in the same order.
 */
package com.zaltador.mrtomato.api.dao.standards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StandardItemSimple(
        @SerializedName("id")
        val id : Int = 0,
        @SerializedName("name")
        var name : String? = null
) : Parcelable {
    /**
     * A name written as null is read back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    /**
     * The framework calls this CREATOR to rebuild single items and to size arrays of them, which
     * arrayOfNulls returns empty.
     */
    companion object CREATOR : Parcelable.Creator<StandardItemSimple> {
        override fun createFromParcel(parcel: Parcel): StandardItemSimple {
            return StandardItemSimple(parcel)
        }

        override fun newArray(size: Int): Array<StandardItemSimple?> {
            return arrayOfNulls(size)
        }
    }

}
